/*
 * Rich notification for one recommended story, with its own title line and an expanded layout
 * showing the story's image, attribution and title.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.domain.notifications.domain.Story;

import org.jetbrains.annotations.NotNull;

public class RecommendedRead extends BaseRich
{
    public RecommendedRead(@NotNull Context context, @NotNull Story story, @NotNull Story.UuidToUrlConverter converter)
    {
        // A one-element array is enough for BaseRich's check of at least one story.
        super(context, new Story[]{story}, converter);
    }

    @Override
    public CharSequence getTitle()
    {
        return "Recommended by the FT";
    }

    @NotNull
    @Override
    String getRichType()
    {
        return "recommendedRead";
    }

    @Override
    public RemoteViews getExpandedRemoteView()
    {

        // This view is built on any version, but NotificationDescriptor attaches it only above
        // Jelly Bean.
        RemoteViews remoteView = new RemoteViews(getContext().getPackageName(), R.layout.recommended_read_notification);

        remoteView.setImageViewBitmap(R.id.top_story_image, getStories()[0].getImage().getBitmap());

        if (getStories()[0].getImage().getAttribution() != null)
        {
            remoteView.setTextViewText(R.id.attribution, "\u00A9" + getStories()[0].getImage().getAttribution());
        }

        remoteView.setTextViewText(R.id.top_story_caption, getStories()[0].getTitle());

        return remoteView;
    }
}
