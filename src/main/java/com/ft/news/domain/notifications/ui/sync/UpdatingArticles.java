/*
 * Determinate sync notification for the article download step; the progress value given to the
 * constructor passes unchanged to BaseUpdatingDeterminate.
 */
package com.ft.news.domain.notifications.ui.sync;

import android.content.Context;

import com.ft.news.domain.notifications.ui.bases.BaseUpdatingDeterminate;

public class UpdatingArticles extends BaseUpdatingDeterminate {

    public UpdatingArticles(final Context context, final float progress) {
        super(context, progress);
    }

    @Override
    public CharSequence getTitle() {
        return "Downloading latest stories";
    }
}
