/*
 * Builds a high-importance rich notification for one pushed story out of a Firebase RemoteMessage.
 * Title, text, brand, expanded layout and id come from that story. Tracking category and
 * parameters come from the message's data map. Click, dismiss and show each build a TrackingEvent
 * from the same getTrackingParameters map, with action click, dismiss or show. The click and
 * dismiss events travel as JSON in intent extras, while the show event goes straight to the
 * tracker.
 */
package com.ft.news.domain.notifications.ui.rich;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.app.DismissNotificationReceiver;
import com.ft.news.domain.notifications.dao.Story;
import com.ft.news.domain.notifications.ui.bases.BaseRich;
import com.ft.news.domain.notifications.ui.bases.NotificationGroup;
import com.ft.news.domain.tracking.AutoValueAdapterFactory;
import com.ft.news.domain.tracking.TrackerFactory;
import com.ft.news.domain.tracking.TrackingEvent;
import com.google.common.base.Preconditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class PushNotification extends BaseRich {

    private static final String PUSH_CHANNEL_ID = "com.ft.news-push_channel";

    /**
     * Payload of the push; keys read here are tracking, uuid, title, subtitle, articlePublishDate,
     * articlePushDate and editorialSelectedRegion, and an absent key yields null.
     */
    private final Map<String, String> remoteMessageData;
    private final String firebaseTopic;
    private final Story.UuidToUrlConverter converter;
    private final Context context;
    private final NotificationGroup notificationGroup;

    public PushNotification(Context context, Story story, Story.UuidToUrlConverter converter, RemoteMessage message, NotificationGroup notificationGroup) {
        // The story goes into a one-element array, so every getStories()[0] below reads this
        // story.
        super(context, new Story[] {story}, converter);
        this.remoteMessageData = Preconditions.checkNotNull(message).getData();
        this.firebaseTopic = message.getFrom();
        this.converter = Preconditions.checkNotNull(converter);
        this.context = Preconditions.checkNotNull(context);
        this.notificationGroup = notificationGroup;

    }

    @Override
    public String getRichType() {
        // The tracking value is both the rich type and the suffix of every event category; for
        // example, tracking value "x" gives category "notification-x".
        return remoteMessageData.get("tracking");
    }

    @Override
    public NotificationGroup getNotificationGroup() {
        return notificationGroup;
    }

    @Override
    public CharSequence getText() {
        return getStories()[0].getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return getStories()[0].getTitle();
    }

    @Override
    public CharSequence getSubText() { return getStories()[0].getBrand(); }

    @Override
    public PendingIntent getPendingIntent() {
        // Starts from the app's own launch intent and turns it into a VIEW of the article URL that
        // the converter derives from the payload uuid.
        final Intent starter = context.getPackageManager().getLaunchIntentForPackage("com.ft.news");
        starter.setAction(Intent.ACTION_VIEW);
        starter.setData(Uri.parse(converter.getUrl(remoteMessageData.get("uuid"))));

        Map<String, String> additionalParameters = getTrackingParameters();
        TrackingEvent trackingEvent = TrackingEvent.builder()
                .category("notification-"+ remoteMessageData.get("tracking"))
                .action("click")
                .parameters(additionalParameters)
                .build();
        // The click event is stored as a JSON string extra, serialised by Gson with
        // AutoValueAdapterFactory registered, next to the raw tracking type.
        starter.putExtra("INTENT_EXTRA_ON_CLICK_TRACKING_EVENT",
                new GsonBuilder().registerTypeAdapterFactory(new AutoValueAdapterFactory()).create().toJson(trackingEvent));
        starter.putExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE", remoteMessageData.get("tracking"));

        // With request code 0 and FLAG_CANCEL_CURRENT, an existing matching PendingIntent is
        // cancelled and a new one is made, so the extras match this push.
        return PendingIntent.getActivity(context, 0, starter, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        // Dismissal goes as a broadcast to DismissNotificationReceiver, carrying a dismiss event
        // under the same extra keys as the click intent.
        final Intent starter = new Intent(context, DismissNotificationReceiver.class);
        Map<String, String> additionalParameters = getTrackingParameters();
        TrackingEvent trackingEvent = TrackingEvent.builder()
                .category("notification-"+ remoteMessageData.get("tracking"))
                .action("dismiss")
                .parameters(additionalParameters)
                .build();
        starter.putExtra("INTENT_EXTRA_ON_CLICK_TRACKING_EVENT",
                new GsonBuilder().registerTypeAdapterFactory(new AutoValueAdapterFactory()).create().toJson(trackingEvent));
        starter.putExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE", remoteMessageData.get("tracking"));
        // Using the notification id as request code keeps the delete intents of different stories
        // apart; FLAG_UPDATE_CURRENT refreshes the extras of one already made for the same id.
        return PendingIntent.getBroadcast(context, getId(), starter, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Parameter map shared by the click, dismiss and show events, mostly copied from payload keys
     * under new names; an absent key gives a null value.
     */
    public Map<String, String> getTrackingParameters(){
        Map<String,String> mMap = new HashMap<>(2);
        mMap.put("notificationType", remoteMessageData.get("tracking"));
        mMap.put("content.uuid", remoteMessageData.get("uuid"));
        mMap.put("pushNotificationTitle", remoteMessageData.get("title"));
        mMap.put("pushNotificationText", remoteMessageData.get("subtitle"));
        mMap.put("firebaseTopic", firebaseTopic);
        mMap.put("articlePublishedDate", remoteMessageData.get("articlePublishDate"));
        mMap.put("pushNotificationSentTimestamp", remoteMessageData.get("articlePushDate"));
        mMap.put("notificationEditorialSelectedRegion", remoteMessageData.get("editorialSelectedRegion"));
        // The user's region comes from default shared preferences, and falls back to automatic
        // when PREF_UPDATE_REGION was never set.
        mMap.put("notificationUserSelectedRegion", PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PREF_UPDATE_REGION", "automatic"));


        return mMap;
    }

    public void trackShowEvent(){
        // Building and tracking run later on the main thread, so this method returns at once and
        // can be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> additionalParameters = getTrackingParameters();
            TrackingEvent trackingEvent = TrackingEvent.builder()
                    .category("notification-"+ remoteMessageData.get("tracking"))
                    .action("show")
                    .parameters(additionalParameters)
                    .build();
            TrackerFactory.get(context).track(trackingEvent);
        });
    }

    @Override
    public RemoteViews getExpandedRemoteView() {
        final RemoteViews expandedView = new RemoteViews(getContext().getPackageName(), R.layout.push_notification_layout);
        expandedView.setTextViewText(R.id.brand, getStories()[0].getBrand());
        expandedView.setTextViewText(R.id.top_story_caption, getStories()[0].getSubtitle());

        // Without a story image, the placeholder drawable is shown and a non-fatal exception is
        // recorded in Crashlytics instead of failing.
        if(getStories()[0] != null && getStories()[0].getImage() != null)
            expandedView.setImageViewBitmap(R.id.top_story_image, getStories()[0].getImage().getBitmap());
        else {
            expandedView.setImageViewResource(R.id.top_story_image, R.drawable.img_notification_placeholder);
            FirebaseCrashlytics.getInstance().recordException(
                    new Exception("Unable to retrieve Android push notification's main image"));
        }
        return expandedView;
    }

    @Override
    public Integer getId() {
        // The id follows the story's uuid, so each pushed story gets its own notification
        String id = getStories() [0].getUuid();
        // The uuid's hash becomes the id; for example, uuid "a" gives 97. Two pushes with the same
        // uuid get the same id, and a null uuid falls back to the base class id.
        return (id == null) ? super.getId() : id.hashCode();
    }

    @Override public String getChannelId() {
        return PUSH_CHANNEL_ID;
    }

    @Override public String getChannelName() {
        return "Push notifications";
    }

    @Override public int getChannelImportance() {
        // High importance lets notifications on this channel make a sound and appear as heads-up.
        return NotificationManager.IMPORTANCE_HIGH;
    }
}
