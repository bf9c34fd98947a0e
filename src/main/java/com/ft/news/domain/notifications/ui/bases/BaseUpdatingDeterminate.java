/*
 * Adds a determinate bar to updating notifications by turning a fraction from 0 to 1 into a whole
 * percentage.
 */
package com.ft.news.domain.notifications.ui.bases;

import android.content.Context;

import com.google.common.base.Preconditions;

public abstract class BaseUpdatingDeterminate extends BaseUpdatingIndeterminate {
    private final int mPercentage;

    public BaseUpdatingDeterminate(Context context, float percentage) {
        super(context);

        Preconditions.checkArgument(percentage >= 0 && percentage <= 1.0f);
        // The value is truncated, not rounded: 0.456 becomes 45 and 0.004 becomes 0. The check
        // above rejects values outside 0 to 1.
        mPercentage = (int)(percentage * 100f);
    }

    @Override
    public Progress getProgress() {
        final Progress progress = new BaseNotification.Progress();

        // A percentage of 0 falls back to an indeterminate bar instead of showing an empty one.
        if (mPercentage == 0) {
            progress.setMax(0);
            progress.setProgress(0);
            progress.setIndeterminate(true);
        } else {
            progress.setMax(100);
            progress.setProgress(mPercentage);
            progress.setIndeterminate(false);
        }
        return progress;
    }
}
