/*
 * Describes one Android notification through abstract getters that subclasses answer, and turns
 * those answers into a built Notification. The static notify builds a descriptor and posts it to
 * the system NotificationManager under the descriptor's id, so a later post with the same id
 * replaces the earlier one. build runs prepare, which copies each non-null getter result into the
 * held NotificationCompat builder, then builds and, on newer platforms, attaches the expanded
 * layout to the result. A descriptor can be built only once; a second build call fails its state
 * check.
 */
package com.ft.news.domain.notifications.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.common.base.Preconditions;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class NotificationDescriptor
{
    /**
     * Broadcast action carried by delete intents, so a receiver can tell that the user dismissed a
     * notification.
     */
    public static final String INTENT_ACTION_DISMISS = "com.ft.news.core.notifications.core.NotificationDescriptor.INTENT_ACTION_DISMISS";

    /**
     * Filled by prepare during build; getBuilder exposes it so other code can set further options
     * before build is called.
     */
    private final NotificationCompat.Builder mBuilder;
    private final Context mContext;
    /**
     * Set at the end of build; a second prepare would add the actions and extras to the same
     * builder again, so build refuses to run twice.
     */
    private boolean mBuilt = false;

    public NotificationDescriptor(@NotNull Context context)
    {
        mBuilder = new NotificationCompat.Builder(context);
        mContext = context;
    }

    /**
     * Builds and posts in one step, so calling it twice with the same descriptor throws
     * IllegalStateException from build; the posted Notification is returned to the caller.
     */
    public static Notification notify(@NotNull final Context context, @NotNull final NotificationDescriptor descriptor)
    {
        Notification notification = descriptor.build();
        NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The updating, error and success descriptors share id 1 and replace one another, while
        // the rich story descriptors use id 2.
        notificationManager.notify(descriptor.getId(), notification);

        return notification;
    }


    public Notification build()
    {
        // Preconditions.checkState throws IllegalStateException once this descriptor has been
        // built.
        Preconditions.checkState(!mBuilt);

        prepare();
        Notification n = mBuilder.build();
        // The expanded view is set on the built Notification rather than through the builder, so
        // this must come after mBuilder.build().
        setBigContentWhereSupported(n);
        mBuilt = true;
        return n;
    }

    /**
     * Most getters are called twice, once for the null check and once for the value, so they
     * should return the same answer on each call.
     */
    private void prepare()
    {
        /* See docs of notification builder and notification manager in Android SDK */

        // ticker
        if (getTickerText() != null)
        {
            mBuilder.setTicker(getTickerText());
        }

        // title
        if (getTitle() != null)
        {
            mBuilder.setContentTitle(getTitle());
        }

        // text
        if (getText() != null)
        {
            mBuilder.setContentText(getText());
        }

        // optional details
        if (getSubText() != null)
        {
            mBuilder.setSubText(getSubText());
        }

        // icons
        mBuilder.setSmallIcon(getSmallIconRestId());

        if (getThumbnail() != null)
        {
            mBuilder.setLargeIcon(getThumbnail());
        }

        // icon accent color
        if (getIconAccentColor() != null)
        {
            mBuilder.setColor(getIconAccentColor());
        }


        if (getShortTextInfo() != null)
        {
            // if we have text to display in the field to the right, then no need to set number text, so set content info
            mBuilder.setContentInfo(getShortTextInfo());
        }
        else if (getNumberTextInfo() != null)
        {
            // the number is only set if short text info is not set
            mBuilder.setNumber(getNumberTextInfo());
        }

        // progress
        if (getProgress() != null)
        {
            // getIndeterminate is unboxed here and must not be null; for an indeterminate bar max
            // and progress are ignored and zeros are passed, otherwise, for example, max 100 and
            // progress 45 draw a bar 45 of 100 full.
            if (getProgress().getIndeterminate())
            {
                mBuilder.setProgress(0, 0, true);
            }
            else
            {
                mBuilder.setProgress(getProgress().getMax(), getProgress().getProgress(), false);
            }
        }

        // custom layout
        if (getCollapsedRemoteView() != null)
        {
            mBuilder.setContent(getCollapsedRemoteView());
        }

        // timestamp
        if (getTimestamp() != null)
        {
            // With a timestamp the time is shown, and when getUsesChronometer is true it counts as
            // a running timer from that time instead of a fixed clock time.
            mBuilder.setShowWhen(true);
            mBuilder.setWhen(getTimestamp());
            mBuilder.setUsesChronometer(getUsesChronometer());
        }
        else
        {
            // Without a timestamp the time is hidden and when is reset to 0.
            mBuilder.setShowWhen(false);
            mBuilder.setWhen(0);
        }

        // ongoing is used for notifications that must stay put, like those indicating something is in progress
        mBuilder.setOngoing(isOngoing());

        // auto cancel, which is the opposite of persistOnClick, should only be set to true if persistOnClick is false
        mBuilder.setAutoCancel(!getPersistOnClick());

        // pending intent, this is what should bring the main app into foreground when tapped
        if (getPendingIntent() != null)
        {
            mBuilder.setContentIntent(getPendingIntent());
        }

        // extras
        if (getExtras() != null)
        {
            mBuilder.addExtras(getExtras());
        }

        // delete intent
        if (getDeleteIntent() != null)
        {
            mBuilder.setDeleteIntent(getDeleteIntent());
        }

        // fullscreen intent for high priority notifications
        if (getFullscreenIntent() != null)
        {
            mBuilder.setFullScreenIntent(getFullscreenIntent().getIntent(), getFullscreenIntent().isHighPriority());
        }

        // actions
        if (getActions() != null)
        {
            // Actions are added in the collection's iteration order.
            for (NotificationCompat.Action action : getActions())
            {
                mBuilder.addAction(action);
            }
        }

    }


    /**
     * TargetApi only quiets lint about bigContentView; the runtime check is strictly greater than
     * JELLY_BEAN (API 16), so a device on API 16 itself gets no expanded view.
     */
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN)
    private void setBigContentWhereSupported(@NotNull Notification n)
    {
        // the expanded layout is only applied above Jelly Bean
        if (getExpandedRemoteView() != null)
        {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                n.bigContentView = getExpandedRemoteView();
            }
        }
    }


    /**
     * Id under which notify posts; a second post with the same id replaces the first.
     */
    public abstract Integer getId();

    public abstract CharSequence getTickerText();

    public abstract CharSequence getTitle();

    public abstract CharSequence getText();

    public abstract CharSequence getSubText();

    /**
     * A drawable resource id; it is unboxed for setSmallIcon, so it must not be null.
     */
    public abstract Integer getSmallIconRestId();

    public abstract Bitmap getThumbnail();

    public abstract Integer getIconAccentColor();

    public abstract CharSequence getShortTextInfo();

    public abstract Integer getNumberTextInfo();

    public abstract RemoteViews getCollapsedRemoteView();

    public abstract Progress getProgress();

    /**
     * Milliseconds since the epoch as taken by setWhen; null hides the time.
     */
    public abstract Long getTimestamp();

    public abstract boolean getUsesChronometer();

    /**
     * True keeps the notification after the user taps it; false makes prepare turn on auto cancel.
     */
    public abstract boolean getPersistOnClick();

    public abstract PendingIntent getPendingIntent();

    public abstract PendingIntent getDeleteIntent();

    public abstract FullScreenIntent getFullscreenIntent();

    /**
     * Ongoing is used for notifications that must stay put, like those indicating something is in progress
     */
    public abstract boolean isOngoing();

    /**
     * Extras added to the notification, may be null
     */
    public abstract Bundle getExtras();

    public abstract RemoteViews getExpandedRemoteView();

    public abstract Collection<NotificationCompat.Action> getActions();


    /**
     * Mutable progress holder; indeterminate starts as true, so setting only max and progress
     * still gives an indeterminate bar unless setIndeterminate(false) is called.
     */
    public static class Progress
    {
        private Integer max;
        private Integer progress;
        private Boolean indeterminate = true;

        public Integer getMax()
        {
            return max;
        }

        public void setMax(Integer max)
        {
            this.max = max;
        }

        public Integer getProgress()
        {
            return progress;
        }

        public void setProgress(Integer progress)
        {
            this.progress = progress;
        }

        public Boolean getIndeterminate()
        {
            return indeterminate;
        }

        public void setIndeterminate(Boolean indeterminate)
        {
            this.indeterminate = indeterminate;
        }
    }

    /**
     * Pairs the full-screen PendingIntent with the high-priority flag passed to
     * setFullScreenIntent; getHighPriority and isHighPriority read the same field.
     */
    public static class FullScreenIntent
    {
        private PendingIntent intent;
        private boolean highPriority;

        public PendingIntent getIntent()
        {
            return intent;
        }

        public void setIntent(PendingIntent intent)
        {
            this.intent = intent;
        }

        public boolean getHighPriority()
        {
            return highPriority;
        }

        public boolean isHighPriority()
        {
            return highPriority;
        }

        public void setHighPriority(boolean highPriority)
        {
            this.highPriority = highPriority;
        }
    }

    /**
     * Lets code reach the builder before build, for options that prepare does not cover.
     */
    public final NotificationCompat.Builder getBuilder()
    {
        return mBuilder;
    }

    public final Context getContext()
    {
        return mContext;
    }
}
