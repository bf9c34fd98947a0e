/*
 * Turns a completed fraction into a progress bar out of 100 for the updating notifications.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public abstract class BaseUpdatingDeterminate extends BaseUpdating
{
    private final int mPercentage;

    public BaseUpdatingDeterminate(@NotNull Context context, float percentage)
    {
        super(context);

        // percentage is a fraction from 0 to 1 inclusive, not 0 to 100; anything else throws
        // IllegalArgumentException.
        Preconditions.checkArgument(percentage >= 0 && percentage <= 1);

        // The cast truncates: 0.456 gives 45, and 0.009 gives 0, which is then shown as
        // indeterminate.
        mPercentage = (int) (100f * percentage);
    }

    @Override
    public Progress getProgress()
    {
        Progress progress = new Progress();

        if (this.mPercentage == 0)
        {
            // a zero percentage is shown as an indeterminate progress rather than an empty progress bar
            progress.setMax(0);
            progress.setProgress(0);
            progress.setIndeterminate(true);
        }
        else
        {
            // For example 45 draws a bar 45 of 100 full.
            progress.setMax(100);
            progress.setProgress(mPercentage);
            progress.setIndeterminate(false);
        }

        return progress;
    }
}
