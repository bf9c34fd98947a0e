/*
 * Builds Android notifications from a template. Subclasses answer the abstract getters, and
 * build() copies each non-null answer into a NotificationCompat.Builder, registers the channel on
 * Android O and later, and returns the result. The static notify() builds and posts the
 * notification. On Android N and later it also posts a cached group summary when the subclass
 * names a group other than OTHER. Each instance wraps one builder and can be built only once.
 */
package com.ft.news.domain.notifications.ui.bases;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ft.news.R;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseNotification {
    private static final String CHANNEL_ID = "com.ft.news-default_channel";
    /**
     * Action of the broadcast that BaseFtNotification and BaseRich set as the delete intent, so it
     * is sent when the user clears their notifications.
     */
    public static final String INTENT_ACTION_DISMISS = "com.ft.news.core.notifications.core.BaseNotification.INTENT_ACTION_DISMISS";

    public static Notification notify(Context context, BaseNotification baseNotification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building first means a reused instance fails the check in build() before anything is
        // posted.
        Notification notification = baseNotification.build();

        NotificationGroup notificationGroup = baseNotification.getNotificationGroup();
        if (canGroupNotifications(notificationGroup)) {
            Notification summaryNotification = getSummaryNotification(context, notificationGroup);
            // The child is posted before the summary, which goes under the group's own id. Both
            // carry the group name through setGroup, so the system bundles them.
            notificationManager.notify(baseNotification.getId(), notification);
            notificationManager.notify(notificationGroup.getGroupId(), summaryNotification);
        } else {
            notificationManager.notify(baseNotification.getId(), notification);
        }
        return notification;
    }

    private static boolean canGroupNotifications(NotificationGroup notificationGroup) {
        // Grouping needs a non-null group other than OTHER and at least Android N (API 24). For
        // example, BaseUpdatingIndeterminate reports OTHER, so it is always posted alone.
        if (notificationGroup != null && notificationGroup != NotificationGroup.OTHER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static cache holding one summary per group, shared by all instances and never cleared. The
     * context used the first time a group is summarised builds the summary that is reused
     * afterwards.
     */
    private static final Map<NotificationGroup, Notification> summaryNotifications = new HashMap<>();


    private static Notification getSummaryNotification(Context context, NotificationGroup notificationGroup) {
        if (!summaryNotifications.containsKey(notificationGroup)) {
            // Create an InboxStyle notification
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setSummaryText(notificationGroup.getGroupName());
            // The summary uses its own channel id rather than CHANNEL_ID, and auto-cancel clears
            // it when tapped.
            Notification Summarynotification = new NotificationCompat.Builder(context, "com.ft.news-push_channel")
                    .setSmallIcon(R.drawable.ic_notification_ft_logo_square)
                    .setContentTitle(notificationGroup.getGroupName())
                    .setContentText(notificationGroup.getGroupName())
                    .setGroup(notificationGroup.getGroupName())
                    .setGroupSummary(true)
                    .setStyle(inboxStyle)
                    .setAutoCancel(true)
                    .build();
            summaryNotifications.put(notificationGroup, Summarynotification);
        }

        return summaryNotifications.get(notificationGroup);
    }

    private final NotificationCompat.Builder mBuilder;
    private final Context mContext;
    /**
     * Set at the end of build(). A second build would start from a builder that still holds the
     * first run's settings.
     */
    private boolean mBuilt = false;

    public BaseNotification(Context context) {
        mBuilder = new NotificationCompat.Builder(context);
        mContext = context;
    }

    public final NotificationCompat.Builder getBuilder() {
        return mBuilder;
    }

    public final Context getContext() {
        return mContext;
    }

    public abstract CharSequence getTickerText();

    public abstract CharSequence getTitle();

    public abstract CharSequence getText();

    public abstract CharSequence getSubText();

    public abstract boolean getUsesChronometer();

    public abstract Integer getSmallIconRestId();

    public abstract Integer getId();

    public abstract Bitmap getThumbnail();

    public abstract Integer getIconAccentColor();

    public abstract NotificationGroup getNotificationGroup();

    public abstract CharSequence getShortTextInfo();

    public abstract Integer getNumberTextInfo();

    public abstract boolean isOngoing();

    public abstract Collection<NotificationCompat.Action> getActions();

    public abstract Progress getProgress();

    public abstract RemoteViews getCollapsedRemoteView();

    public abstract RemoteViews getExpandedRemoteView();

    public abstract FullScreenIntent getFullscreenIntent();

    public abstract PendingIntent getPendingIntent();

    public abstract PendingIntent getDeleteIntent();

    public abstract boolean getPersistOnClick();

    public abstract Long getTimestamp();

    public abstract Bundle getExtras();


    public String getChannelId() {
        return CHANNEL_ID;
    }

    public String getChannelName() {
        return "General notifications";
    }

    public int getChannelImportance() {
        return NotificationManager.IMPORTANCE_LOW;
    }

    public Notification build() {
        // A second call throws IllegalStateException; posting again requires a new instance.
        Preconditions.checkState(!mBuilt);

        prepare();

        Notification notification = mBuilder.build();

        // The expanded view is set on the built Notification, not on the builder, so this step
        // must follow mBuilder.build().
        setBigContentWhereSupported(notification);

        mBuilt = true;

        return notification;
    }

    /**
     * Most getters are called twice, once to test and once to set. A getter that creates a new
     * object each time, such as BaseUpdatingDeterminate.getProgress, therefore runs repeatedly.
     */
    private void prepare() {

        if (getTickerText() != null) {
            mBuilder.setTicker(getTickerText());
        }
        if (getTitle() != null) {
            mBuilder.setContentTitle(getTitle());
        }
        if (getText() != null) {
            mBuilder.setContentText(getText());
        }
        if (getSubText() != null) {
            mBuilder.setSubText(getSubText());
        }
        if (getNotificationGroup() != null) {
            mBuilder.setGroup(getNotificationGroup().getGroupName());
        }


        // This value is not null-checked and is unboxed, so every subclass must return a non-null
        // icon resource.
        mBuilder.setSmallIcon(getSmallIconRestId());


        if (getThumbnail() != null) {
            mBuilder.setLargeIcon(getThumbnail());
        }

        if (getIconAccentColor() != null) {
            mBuilder.setColor(getIconAccentColor());
        }

        // Short text takes precedence: the number is set only when getShortTextInfo is null. For
        // example, short text "3 new" with number 5 shows only the text.
        if (getShortTextInfo() != null) {
            mBuilder.setContentInfo(getShortTextInfo());
        } else if (getNumberTextInfo() != null) {
            mBuilder.setNumber(getNumberTextInfo());
        }

        if (getProgress() != null) {
            // An indeterminate bar ignores max and progress. Otherwise both values are unboxed and
            // must be set; max 100 with progress 45 draws a bar 45% full.
            if (getProgress().getIndeterminate()) {
                mBuilder.setProgress(0, 0, true);
            } else {
                mBuilder.setProgress(getProgress().getMax(), getProgress().getProgress(), false);
            }
        }

        if (getCollapsedRemoteView() != null) {
            mBuilder.setContent(getCollapsedRemoteView());
        }

        // With no timestamp, the time is hidden and "when" is set to 0. The chronometer flag
        // applies only when a timestamp exists.
        if (getTimestamp() != null) {
            mBuilder.setShowWhen(true);
            mBuilder.setWhen(getTimestamp());
            mBuilder.setUsesChronometer(getUsesChronometer());
        } else {
            mBuilder.setShowWhen(false);
            mBuilder.setWhen(0);
        }

        mBuilder.setOngoing(isOngoing());
        // Auto-cancel is the inverse of getPersistOnClick, so returning false makes the
        // notification clear when tapped.
        mBuilder.setAutoCancel(!getPersistOnClick());


        if (getPendingIntent() != null) {
            mBuilder.setContentIntent(getPendingIntent());
        }

        if (getExtras() != null) {
            mBuilder.addExtras(getExtras());
        }

        if (getDeleteIntent() != null) {
            mBuilder.setDeleteIntent(getDeleteIntent());
        }


        if (getFullscreenIntent() != null) {
            mBuilder.setFullScreenIntent(getFullscreenIntent().getIntent(), getFullscreenIntent().isHighPriority());
        }

        if (getActions() != null)
            for (NotificationCompat.Action action : getActions()) {
                mBuilder.addAction(action);
            }

        // Channels exist only from Android O (API 26). The channel is registered on every build,
        // using the subclass's id, name and importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    getChannelId(),
                    getChannelName(),
                    getChannelImportance()
            );
            channel.setBypassDnd(false);
            channel.setShowBadge(false);
            channel.setImportance(getChannelImportance());
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // Set on all versions through the compat builder; platforms without channels do not use
        // it.
        mBuilder.setChannelId(getChannelId());
    }


    /**
     * Expanded views are applied only above API 16; on older versions the notification keeps just
     * its collapsed content.
     */
    private void setBigContentWhereSupported(Notification notification) {
        // The expanded layout is set directly on the built notification.
        if (getExpandedRemoteView() != null && Build.VERSION.SDK_INT > 16) {
            notification.bigContentView = getExpandedRemoteView();
        }
    }

    /**
     * Pairs the pending intent for setFullScreenIntent with its high-priority flag.
     * getHighPriority and isHighPriority read the same field.
     */
    public static class FullScreenIntent {
        private PendingIntent intent;
        private boolean highPriority;

        public PendingIntent getIntent() {
            return intent;
        }

        public void setIntent(PendingIntent intent) {
            this.intent = intent;
        }

        public boolean getHighPriority() {
            return highPriority;
        }

        public boolean isHighPriority() {
            return highPriority;
        }

        public void setHighPriority(boolean highPriority) {
            this.highPriority = highPriority;
        }

    }

    /**
     * Progress settings passed to setProgress. A new instance is indeterminate, with null max and
     * progress, so it shows an indeterminate bar until changed.
     */
    public static class Progress {
        private Integer max;
        private Integer progress;
        private Boolean indeterminate = true;

        public Integer getMax() {
            return max;
        }

        public void setMax(Integer max) {
            this.max = max;
        }

        public Integer getProgress() {
            return progress;
        }

        public void setProgress(Integer progress) {
            this.progress = progress;
        }

        public Boolean getIndeterminate() {
            return indeterminate;
        }

        public void setIndeterminate(Boolean indeterminate) {
            this.indeterminate = indeterminate;
        }
    }
}
