/*
 * Base for finished notifications: no progress bar and not ongoing, so the user can swipe them
 * away.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;

public abstract class BaseDone extends Base
{
    public BaseDone(Context context)
    {
        super(context);
    }

    @Override
    public Progress getProgress()
    {
        return null;
    }

    @Override
    public boolean isOngoing()
    {
        return false;
    }
}
