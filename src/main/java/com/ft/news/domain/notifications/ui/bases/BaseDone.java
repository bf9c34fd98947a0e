package com.ft.news.domain.notifications.ui.bases;

import android.content.Context;

/**
 * Subclass of {@link BaseFtNotification} for notifications that are no longer in progress:
 * they show no progress bar and are not ongoing.
 */

public abstract class BaseDone extends BaseFtNotification {
    /**
     * Finished state: not ongoing, and no progress bar.
     */
    public BaseDone(Context context) {
        super(context);
    }

    @Override
    public boolean isOngoing() {
        return false;
    }

    @Override
    public Progress getProgress() {
        // A null progress makes prepare() skip setProgress entirely.
        return null;
    }
}
