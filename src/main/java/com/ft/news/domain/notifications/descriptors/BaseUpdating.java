/*
 * Base for in-progress sync notifications: ongoing, so they can't be swiped away while running,
 * with the arrow icon in place of the logo and no text, thumbnail or expanded layout. Subclasses
 * supply the title and the progress.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.ft.news.R;

import org.jetbrains.annotations.NotNull;

public abstract class BaseUpdating extends Base
{
    public BaseUpdating(@NotNull Context context)
    {
        super(context);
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

    @Override
    public CharSequence getText()
    {
        return null;
    }

    @Override
    public boolean isOngoing()
    {
        return true;
    }

    @Override
    public Integer getSmallIconRestId()
    {
        return R.drawable.ic_notification_arrow;
    }
}
