/*
 * Base for notifications about one or more stories. The first story supplies the large icon and
 * the content text, and every rich notification uses a fixed title and id 2. Dismissing one sends
 * a broadcast naming the rich type and the first story's id. Subclasses provide the type and can
 * reach the stories and converter.
 */
package com.ft.news.domain.notifications.ui.bases;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ft.news.domain.notifications.dao.Story;
import com.google.common.base.Preconditions;

public abstract class BaseRich extends BaseDone {
    private final Story[] mStories;
    private final Story.UuidToUrlConverter mConverter;

    public BaseRich(Context context, Story[] stories, Story.UuidToUrlConverter  converter) {
        super(context);
        // Several getters read the first element, so at least one story is required. An empty
        // array fails with IllegalArgumentException, and a null array with NullPointerException.
        Preconditions.checkArgument(stories.length >= 1);
        mConverter = converter;
        mStories = stories;
    }

    public static final String INTENT_EXTRA_RICH_NOTIFICATION_TYPE = "INTENT_EXTRA_RICH_NOTIFICATION_TYPE";
    public static final String INTENT_EXTRA_ON_CLICK_TRACKING_EVENT = "INTENT_EXTRA_ON_CLICK_TRACKING_EVENT";
    public static final String INTENT_EXTRA_ARTICLE_UUID = "INTENT_EXTRA_ARTICLE_UUID";


    public abstract String getRichType();

    @Override
    public Bitmap getThumbnail() {
        return mStories[0].getImage();
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(INTENT_ACTION_DISMISS);

        intent
                .putExtra(INTENT_EXTRA_RICH_NOTIFICATION_TYPE, getRichType())
                .putExtra(INTENT_EXTRA_ARTICLE_UUID, getStories()[0].getUuid());

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 and this
        // action, so the extras reflect the latest rich notification.
        return PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public CharSequence getTitle() {

        return "Latest from the Daily Ledger";
    }

    @Override
    public CharSequence getText() {
        return mStories[0].getTitle();
    }

    @Override
    public Integer getId() {
        // All rich notifications share this id, so posting one replaces the previous. It is
        // separate from the default id 1638.
        return 2;
    }

    public final Story[] getStories() {
        return mStories;
    }

    public final Story.UuidToUrlConverter getConverter() {
        return mConverter;
    }
}
