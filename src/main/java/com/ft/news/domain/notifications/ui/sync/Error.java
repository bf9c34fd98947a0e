/*
 * Finished notification in the OTHER group that reports a failed update with a fixed title and
 * text. It returns null for the expanded view, the progress and the thumbnail.
 */
package com.ft.news.domain.notifications.ui.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.ft.news.domain.notifications.ui.bases.BaseDone;
import com.ft.news.domain.notifications.ui.bases.BaseNotification;
import com.ft.news.domain.notifications.ui.bases.NotificationGroup;

public class Error extends BaseDone {

    public Error(final Context context) {
        super(context);
    }

    @Override
    public boolean isOngoing() {
        // Not ongoing, so the user can swipe it away, unlike the updating notifications.
        return false;
    }

    @Override
    public NotificationGroup getNotificationGroup() {
        return NotificationGroup.OTHER;
    }

    @Override
    public RemoteViews getExpandedRemoteView() {
        return null;
    }

    @Override
    public BaseNotification.Progress getProgress() {
        return null;
    }

    @Override
    public CharSequence getText() {
        return "Offline experience may be affected";
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return "Update failed";
    }
}
