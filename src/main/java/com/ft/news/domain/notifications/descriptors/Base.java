/*
 * Default answers shared by the app's notification descriptors: id 1, a fixed ticker, the square
 * logo icon, a brand accent colour, no timestamp, auto cancel on tap, a tap intent that opens the
 * app and a delete intent that broadcasts the dismiss action. Subclasses still supply title, text,
 * thumbnail, progress, ongoing state and expanded view.
 */
package com.ft.news.domain.notifications.descriptors;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.domain.notifications.core.NotificationDescriptor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class Base extends NotificationDescriptor
{
    /**
     * Shared by the updating, error and success notifications so each replaces the last;
     * NotificationsHelper.getForegroundServiceSyncId returns the same value.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 1;


    public Base(@NotNull Context context)
    {
        super(context);
    }


    @Override
    public Integer getId()
    {
        return DEFAULT_NOTIFICATION_ID;
    }

    @Override
    public CharSequence getTickerText()
    {
        return "Latest from the Financial Times";
    }

    @Override
    public CharSequence getSubText()
    {
        return null;
    }

    @Override
    public Integer getSmallIconRestId()
    {
        return R.drawable.ic_notification_ft_logo_square;
    }

    @Override
    public Integer getNumberTextInfo()
    {
        return null;
    }

    @Override
    public CharSequence getShortTextInfo()
    {
        return null;
    }

    @Override
    public Integer getIconAccentColor()
    {
        // Color.parseColor turns the six-digit hex into an ARGB int with full alpha, parsed again
        // on each call.
        return Color.parseColor("#01305c");
    }

    @Override
    public RemoteViews getCollapsedRemoteView()
    {
        return null;
    }

    @Override
    public Collection<NotificationCompat.Action> getActions()
    {
        return null;
    }

    @Override
    public Long getTimestamp()
    {
        // A null timestamp makes prepare hide the time and set when to 0.
        return null;
    }

    @Override
    public boolean getPersistOnClick()
    {
        // False makes prepare turn on auto cancel, so tapping removes the notification.
        return false;
    }

    @Override
    public PendingIntent getPendingIntent()
    {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.ft.news");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // makes a new one, so only the newest stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    @Override
    public boolean getUsesChronometer()
    {
        return false;
    }


    @Override
    public Bundle getExtras()
    {
        return null;
    }

    @Override
    public PendingIntent getDeleteIntent()
    {
        Intent intent = new Intent(NotificationDescriptor.INTENT_ACTION_DISMISS);
        // Flags 0 reuse an existing matching broadcast PendingIntent; BaseRich overrides this to
        // add an extra.
        return PendingIntent.getBroadcast(getContext(), 0, intent, 0);
    }

    @Override
    public FullScreenIntent getFullscreenIntent()
    {
        return null;
    }
}
