/*
 * Builds the expanded rich notification for a single recommended story. The constructor wraps the
 * one story in a one-element array for the base class. The expanded view then reads that first
 * story's image bitmap, optional image attribution and title into the
 * recommended_read_notification layout.
 */
package com.ft.news.domain.notifications.ui.rich;

import android.content.Context;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.domain.notifications.dao.Story;
import com.ft.news.domain.notifications.ui.bases.BaseRich;

import org.jetbrains.annotations.NotNull;

public class RecommendedRead extends BaseRich {

    public RecommendedRead(@NotNull Context context, @NotNull Story story, @NotNull Story.UuidToUrlConverter urlConverter) {
        super(context, new Story[]{story}, urlConverter);
    }

    @NotNull
    @Override
    public String getRichType() {
        return "recommendedRead";
    }

    @Override
    public CharSequence getTitle() {
        return "Recommended by Example News";
    }

    @Override
    public RemoteViews getExpandedRemoteView() {
        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.recommended_read_notification);
        remoteViews.setImageViewBitmap(R.id.top_story_image, getStories()[0].getImage().getBitmap());
        // The attribution view is set only when an attribution exists, so a story without one
        // never shows a lone "©".
        if (getStories()[0].getImage().getAttribution() != null) {
            remoteViews.setTextViewText(R.id.attribution, "©" + getStories()[0].getImage().getAttribution());
        }

        remoteViews.setTextViewText(R.id.top_story_caption, getStories()[0].getTitle());
        return remoteViews;
    }
}
