/*
 * Success notification after a refresh, with a fixed title and text and no thumbnail or expanded
 * layout; through BaseDone it has no progress and is not ongoing, and under id 1 it replaces the
 * updating notification.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class ManualRefresh extends BaseDone
{

    public ManualRefresh(Context context)
    {
        super(context);
    }

    @Override
    public CharSequence getTitle()
    {
        return "Update successful";
    }

    @Override
    public CharSequence getText()
    {
        return "Enjoy the latest news offline";
    }

    @Override
    public Bitmap getThumbnail()
    {
        return null;
    }

    @Override
    public RemoteViews getExpandedRemoteView()
    {
        return null;
    }
}
