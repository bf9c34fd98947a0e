/*
 * Posts the app's notifications: each show method creates a fresh descriptor for one situation and
 * hands it to NotificationDescriptor.notify, returning the built Notification. The updating, error
 * and success descriptors share id 1, so each replaces the one before, while the rich story
 * notifications use id 2 and can stay on screen beside them. The two rich methods also post a
 * notification-shown tracking event to the main thread. hideNonRichNotifications cancels only id
 * 1.
 */
package com.ft.news.domain.notifications.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ft.news.domain.notifications.descriptors.ManualRefresh;
import com.ft.news.domain.notifications.descriptors.RecommendedRead;
import com.ft.news.domain.notifications.descriptors.TopStories;
import com.ft.news.domain.notifications.descriptors.TopStory;
import com.ft.news.domain.notifications.descriptors.UpdatingArticles;
import com.ft.news.domain.notifications.descriptors.UpdatingImages;
import com.ft.news.domain.notifications.descriptors.UpdatingStructure;
import com.ft.news.domain.notifications.domain.Story;
import com.ft.news.domain.tracking.TrackerFactory;
import com.ft.news.domain.tracking.TrackingEvent;
import com.ft.news.presentation.main.ArticleUriHelper;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class NotificationsHelper
{
    @NotNull
    private final Context mContext;

    /**
     * Created by Dagger through NotificationsHelper_Factory; a null context fails at once with
     * NullPointerException.
     */
    @Inject
    public NotificationsHelper(@NotNull Context context)
    {
        mContext = Preconditions.checkNotNull(context);
    }


    /**
     * A new descriptor is made on each call because one descriptor can be built only once.
     */
    public Notification showUpdatingEdition()
    {
        final NotificationDescriptor descriptor = new UpdatingStructure(mContext);
        return NotificationDescriptor.notify(mContext, descriptor);
    }


    public Notification showDownloadingArticles(float percentage)
    {
        final NotificationDescriptor descriptor = new UpdatingArticles(mContext, percentage);
        return NotificationDescriptor.notify(mContext, descriptor);
    }

    public Notification showDownloadingImages(float percentage)
    {
        final NotificationDescriptor descriptor = new UpdatingImages(mContext, percentage);
        return NotificationDescriptor.notify(mContext, descriptor);
    }

    public Notification showError()
    {
        // Fully qualified because the simple name Error would resolve to java.lang.Error.
        final com.ft.news.domain.notifications.descriptors.Error descriptor = new com.ft.news.domain.notifications.descriptors.Error(mContext);
        return NotificationDescriptor.notify(mContext, descriptor);
    }


    public Notification showManualRefreshSuccess()
    {
        final NotificationDescriptor descriptor = new ManualRefresh(mContext);
        return NotificationDescriptor.notify(mContext, descriptor);
    }

    /**
     * stories must hold at least one element; the first story's image decides which layout is
     * used.
     */
    public Notification showRandomRichNotification(@NotNull Story[] stories)
    {
        final Story.UuidToUrlConverter converter = new Story.UuidToUrlConverter()
        {
            @Override
            public String getUrl(String uuid)
            {
                return ArticleUriHelper.makeUriFromArticleUuid(uuid);
            }
        };
        // A first story with a loaded bitmap selects TopStory; without one TopStories is used,
        // which throws IllegalArgumentException when fewer than three stories are given.
        final boolean isTopStory = stories[0].getImage().getBitmap() != null;
        final NotificationDescriptor descriptor = isTopStory ? new TopStory(mContext, stories, converter) :
                                                  new TopStories(mContext, stories, converter);

        // Tracking is queued on the main looper, so it runs after the current main-thread work
        // finishes, while the notification below is posted right away on the caller's thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> parameters = new HashMap<String, String>(1);
                // "topThreeStories" matches the rich type returned by TopStories.
                parameters.put("notificationType", isTopStory ? "topStory" : "topThreeStories");

                TrackingEvent event = TrackingEvent.builder()
                        .category("notification")
                        .action("show")
                        .parameters(parameters)
                        .build();

                TrackerFactory.get(mContext).track(event);
            }
        });

        return NotificationDescriptor.notify(mContext, descriptor);
    }


    public Notification showRecommendedReadNotification(@NotNull Story story)
    {
        final Story.UuidToUrlConverter converter = new Story.UuidToUrlConverter()
        {
            @Override
            public String getUrl(String uuid)
            {
                return ArticleUriHelper.makeUriFromArticleUuid(uuid);
            }
        };
        // RecommendedRead wraps the single story in a one-element array.
        final NotificationDescriptor descriptor = new RecommendedRead(mContext, story, converter);

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> parameters = new HashMap<String, String>(1);
                // Same string as RecommendedRead's rich type.
                parameters.put("notificationType", "recommendedRead");

                TrackingEvent event = TrackingEvent.builder()
                        .category("notification")
                        .action("show")
                        .parameters(parameters)
                        .build();

                TrackerFactory.get(mContext).track(event);
            }
        });

        return NotificationDescriptor.notify(mContext, descriptor);
    }


    public void hideNonRichNotifications()
    {
        // we cancel the square icon shown for a variety of notifications (eg. updating)
        // but not the richer notifications displaying top news

        int id = getForegroundServiceSyncId();
        NotificationManager notificationManager = ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));
        // Rich notifications use id 2, so they are left on screen.
        notificationManager.cancel(id);
    }


    /**
     * Must stay equal to Base.DEFAULT_NOTIFICATION_ID, or this cancel would miss the status
     * notifications.
     */
    public int getForegroundServiceSyncId()
    {
        // the id applies to all notifications whose small icon is the square logo, except rich notifications
        return 1;
    }
}
