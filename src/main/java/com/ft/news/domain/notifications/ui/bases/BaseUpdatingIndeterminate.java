/*
 * Defaults for in-progress notifications: ongoing, so the user cannot swipe them away, and posted
 * ungrouped through the OTHER group. They use an arrow icon and have no text, thumbnail or
 * expanded view.
 */
package com.ft.news.domain.notifications.ui.bases;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.ft.news.R;

/**
 * Subclass of {@link BaseFtNotification} that is used to indicate to the user that a sync is taking
 * place.
 */

public abstract class BaseUpdatingIndeterminate extends BaseFtNotification {
    public BaseUpdatingIndeterminate(Context context) {
        super(context);
    }

    @Override
    public boolean isOngoing() {
        return true;
    }

    @Override
    public CharSequence getText() {
        return null;
    }

    @Override
    public NotificationGroup getNotificationGroup() {
        // OTHER makes canGroupNotifications return false, so no group summary is posted for these
        // notifications.
        return NotificationGroup.OTHER;
    }

    @Override
    public Integer getSmallIconRestId() {
        return R.drawable.ic_notification_arrow;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public RemoteViews getExpandedRemoteView() {
        return null;
    }
}
