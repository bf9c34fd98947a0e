/*
 * Event holding a string resource id for an error message. getMessage turns it into text through
 * the given Context's resources.
 */
package com.ft.news.presentation.main;

import android.content.Context;

import com.google.common.base.Preconditions;

public class ErrorRequiringUserNotificationEvent
{
    private final int mMessageRedId;
    private final String mMessage;

    public ErrorRequiringUserNotificationEvent(int message)
    {
        this.mMessageRedId = message;
        this.mMessage = null;
    }

    public String getMessage(Context context)
    {
        Preconditions.checkNotNull(context);

        // -1 marks that no resource id is set. Only then is mMessage returned, and checkNotNull
        // throws if it is null.
        if (mMessageRedId != -1) {
            return context.getResources().getString(mMessageRedId);
        }

        Preconditions.checkState(mMessageRedId == -1);
        Preconditions.checkNotNull(mMessage);
        return mMessage;
    }
}
