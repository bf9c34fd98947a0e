/*
 * Failed-update notification with a fixed title and text and no progress, thumbnail or expanded
 * layout, and not ongoing. It extends Base directly and shares id 1, so it replaces an updating
 * notification still on screen.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class Error extends Base
{

    public Error(Context context)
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
    public Progress getProgress()
    {
        return null;
    }

    @Override
    public CharSequence getTitle()
    {
        return "Update failed";
    }

    @Override
    public CharSequence getText()
    {
        return "Offline experience may be affected";
    }

    @Override
    public boolean isOngoing()
    {
        return false;
    }
}
