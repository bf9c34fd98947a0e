/*
 * Sync notification for the headline update step, which shows an indeterminate progress bar
 * instead of a fraction.
 */
package com.ft.news.domain.notifications.ui.sync;

import android.content.Context;

import com.ft.news.domain.notifications.ui.bases.BaseNotification;
import com.ft.news.domain.notifications.ui.bases.BaseUpdatingIndeterminate;

public class UpdatingStructure extends BaseUpdatingIndeterminate {

    public UpdatingStructure(final Context context) {
        super(context);
    }

    @Override
    public BaseNotification.Progress getProgress() {
        // Max and progress are both 0 because, with indeterminate set, no fraction is shown.
        final BaseNotification.Progress progress = new BaseNotification.Progress();
        progress.setMax(0);
        progress.setProgress(0);
        progress.setIndeterminate(true);
        return progress;
    }

    @Override
    public CharSequence getTitle() {
        return "Updating headlines";
    }
}
