/*
 * Shared defaults for the app's own notifications: a fixed id, ticker text, icon and accent
 * colour, a tap that opens the app, and a dismiss broadcast. The optional parts return null, so
 * BaseNotification.prepare skips them. Subclasses still supply the title, text, progress, grouping
 * and the other members left abstract.
 */
package com.ft.news.domain.notifications.ui.bases;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ft.news.R;

import java.util.Collection;

public abstract class BaseFtNotification extends BaseNotification {
    /**
     * FtNotificationsManager.getForegroundServiceSyncId returns the same value, so
     * dismissNonRichNotifications cancels whatever was posted under this id. Posting again with
     * this id replaces the earlier notification.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 1638;

    public BaseFtNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getPendingIntent() {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.ft.news");
        // Request code 0 with FLAG_CANCEL_CURRENT discards any earlier matching pending intent
        // before this one is created.
        return PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(INTENT_ACTION_DISMISS);
        // The dismiss broadcast carries no extras here, unlike BaseRich, which adds the rich type
        // and the first article id.
        return PendingIntent.getBroadcast(getContext(), 0, intent, 0);
    }

    @Override
    public RemoteViews getCollapsedRemoteView() {
        return null;
    }

    @Override
    public CharSequence getTickerText() {
        return "Latest from the Daily Ledger";
    }

    @Override
    public CharSequence getSubText() {
        return null;
    }

    @Override
    public boolean getUsesChronometer() {
        return false;
    }

    @Override
    public Integer getSmallIconRestId() {
        return R.drawable.ic_notification_ft_logo_square;
    }

    @Override
    public Integer getId() {
        return BaseFtNotification.DEFAULT_NOTIFICATION_ID;
    }

    @Override
    public Integer getIconAccentColor() {
        // The colour is parsed from a fixed hex string on every call and applied through setColor
        // in prepare.
        return Color.parseColor("#01305c");
    }

    @Override
    public CharSequence getShortTextInfo() {
        return null;
    }

    @Override
    public Integer getNumberTextInfo() {
        return null;
    }

    @Override
    public Collection<NotificationCompat.Action> getActions() {
        return null;
    }

    @Override
    public BaseNotification.FullScreenIntent getFullscreenIntent() {
        return null;
    }

    @Override
    public boolean getPersistOnClick() {
        return false;
    }

    @Override
    public Long getTimestamp() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }
}
