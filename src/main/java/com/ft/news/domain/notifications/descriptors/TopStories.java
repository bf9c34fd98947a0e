/*
 * Rich notification listing the first three stories in an expanded layout, each row with bold
 * title and summary text, an optional image and its own tap intent. The collapsed form comes from
 * BaseRich and shows only the first story.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.domain.notifications.domain.Story;
import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public class TopStories extends BaseRich
{
    public TopStories(@NotNull Context context, @NotNull Story[] stories, @NotNull Story.UuidToUrlConverter converter)
    {
        super(context, stories, converter);

        // Checked after super, which already requires one story; the layout reads indexes 0 to 2,
        // so fewer than three throws IllegalArgumentException, and stories after the third are not
        // shown.
        Preconditions.checkArgument(stories.length >= 3);
    }

    @Override
    public RemoteViews getExpandedRemoteView()
    {
        RemoteViews remoteView = null;

        // Returns null on Jelly Bean and below, the same limit that setBigContentWhereSupported
        // applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            remoteView = new RemoteViews(getContext().getPackageName(), R.layout.top_stories_layout);

            remoteView.setTextViewText(R.id.top_stories_first_story_text, makeHtmlSpans(getStories()[0].getTitle(), getStories()[0].getSummary()));
            remoteView.setImageViewBitmap(R.id.top_stories_first_image, getStories()[0].getImage().getBitmap());
            // The image container is hidden when there is no bitmap, so the row shows text only.
            remoteView.setViewVisibility(R.id.top_stories_first_image_container, getStories()[0].getImage().getBitmap() != null ? View.VISIBLE : View.GONE);
            // Each row opens its own story, while a tap elsewhere on the notification uses
            // getPendingIntent for the first story.
            remoteView.setOnClickPendingIntent(R.id.root_first_story, getStories()[0].makePendingIntent(getContext(), getConverter(), getRichType()));

            remoteView.setTextViewText(R.id.top_stories_second_story_text, makeHtmlSpans(getStories()[1].getTitle(), getStories()[1].getSummary()));
            remoteView.setImageViewBitmap(R.id.top_stories_second_image, getStories()[1].getImage().getBitmap());
            remoteView.setOnClickPendingIntent(R.id.root_second_story, getStories()[1].makePendingIntent(getContext(), getConverter(), getRichType()));
            remoteView.setViewVisibility(R.id.top_stories_second_image_container, getStories()[1].getImage().getBitmap() != null ? View.VISIBLE : View.GONE);

            remoteView.setTextViewText(R.id.top_stories_third_story_text, makeHtmlSpans(getStories()[2].getTitle(), getStories()[2].getSummary()));
            remoteView.setImageViewBitmap(R.id.top_stories_third_image, getStories()[2].getImage().getBitmap());
            remoteView.setOnClickPendingIntent(R.id.root_third_story, getStories()[2].makePendingIntent(getContext(), getConverter(), getRichType()));
            remoteView.setViewVisibility(R.id.top_stories_third_image_container, getStories()[2].getImage().getBitmap() != null ? View.VISIBLE : View.GONE);

        }

        return remoteView;
    }


    /**
     * Html.fromHtml turns the markup into styled text; for title "A" and summary "B" it gives a
     * bold "A" followed by " B".
     */
    private static CharSequence makeHtmlSpans(String title, String summary)
    {
        // bold title followed by the summary
        return Html.fromHtml("<b style='color:000'>" + title + "</b><span style='color:222'> " + summary + "</span>");
    }


    @NotNull
    @Override
    String getRichType()
    {
        // Also used as the tracking parameter when NotificationsHelper shows this notification.
        return "topThreeStories";
    }
}
