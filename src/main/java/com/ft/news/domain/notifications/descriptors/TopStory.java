/*
 * Builds the expanded rich notification for a single lead story. It hands the stories and URL
 * converter to BaseRich, reports "topStory" as its rich type, and fills a dedicated layout from
 * the first story's image, credit and title.
 */
package com.ft.news.domain.notifications.descriptors;

import android.content.Context;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.domain.notifications.domain.Story;

import org.jetbrains.annotations.NotNull;

public class TopStory extends BaseRich {

	public TopStory(@NotNull Context context, @NotNull Story[] stories, @NotNull Story.UuidToUrlConverter converter) {
		super(context, stories, converter);
	}

	@NotNull
	@Override
	String getRichType() {
		return "topStory";
	}

	@Override
	public RemoteViews getExpandedRemoteView() {
		RemoteViews views = new RemoteViews(getContext().getPackageName(), R.layout.top_story_layout);
		// Only element 0 is read, and getImage() is dereferenced directly here and below, so the
		// first story must carry an Image.
		views.setImageViewBitmap(R.id.top_story_image,  getStories()[0].getImage().getBitmap());
		// A null attribution leaves the copyright blank, since string concatenation would turn null
		// into the text "null".
		views.setTextViewText(R.id.top_story_image_copyright,  getStories()[0].getImage().getAttribution() == null ? "" : "©" + getStories()[0].getImage().getAttribution());
		views.setTextViewText(R.id.top_story_caption, getStories()[0].getTitle());
		return views;
	}

}
