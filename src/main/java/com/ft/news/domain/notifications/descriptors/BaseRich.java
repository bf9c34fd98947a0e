/*
 * Shared behaviour of the story notifications, posted under id 2 apart from the id-1 status
 * notifications. It holds the stories and the URL converter; the title is the brand line, and the
 * text, thumbnail and tap intent all come from the first story. Subclasses supply the expanded
 * layout and a rich type string, which goes into each story's PendingIntent and into the dismiss
 * broadcast.
 */
package com.ft.news.domain.notifications.descriptors;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ft.news.domain.notifications.core.NotificationDescriptor;
import com.ft.news.domain.notifications.domain.Story;
import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRich extends BaseDone
{
    /**
     * Extra key that carries getRichType on the dismiss broadcast.
     */
    public static final String INTENT_EXTRA_RICH_NOTIFICATION_TYPE = "INTENT_EXTRA_RICH_NOTIFICATION_TYPE";
    public static final String INTENT_EXTRA_ON_CLICK_TRACKING_EVENT = "INTENT_EXTRA_ON_CLICK_TRACKING_EVENT";

    private final Story[] mStories;
    private final Story.UuidToUrlConverter mConverter;

    public BaseRich(@NotNull Context context, @NotNull Story[] stories, @NotNull Story.UuidToUrlConverter converter)
    {
        super(context);

        // Every getter reads index 0, so an empty array is rejected with IllegalArgumentException.
        Preconditions.checkArgument(stories.length >= 1);

        mConverter = converter;
        mStories = stories;
    }

    @Override
    public Integer getId()
    {
        return 2;
    }


    @Override
    public CharSequence getTitle()
    {
        // brand
        return "Latest from the Financial Times";
    }

    @Override
    public CharSequence getText()
    {
        // caption
        return mStories[0].getTitle();
    }

    @Override
    public Bitmap getThumbnail()
    {
        // thumbnail is always the top story
        return mStories[0].getImage().getBitmap();
    }

    @Override
    public PendingIntent getPendingIntent()
    {
        // pending intent is always the top story's
        return mStories[0].makePendingIntent(getContext(), mConverter, getRichType());
    }

    @Override
    public PendingIntent getDeleteIntent()
    {
        Intent intent = new Intent(NotificationDescriptor.INTENT_ACTION_DISMISS);
        intent.putExtra(INTENT_EXTRA_RICH_NOTIFICATION_TYPE, getRichType());
        // PendingIntent matching ignores extras, so FLAG_CANCEL_CURRENT replaces an earlier
        // dismiss intent and its rich type extra instead of reusing it.
        return PendingIntent.getBroadcast(getContext(), 0, intent,  PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Package-private, so only descriptors in this package implement it.
     */
    abstract @NotNull String getRichType();


    public final Story[] getStories()
    {
        return mStories;
    }

    public final Story.UuidToUrlConverter getConverter()
    {
        return mConverter;
    }
}
