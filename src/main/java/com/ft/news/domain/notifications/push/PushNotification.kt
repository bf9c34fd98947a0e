/*
 * Turns one pushed story and its message data into a posted Android notification, with click,
 * dismiss and show tracking. build() runs prepare(), which fills the shared builder with text,
 * creates the channel and attaches the click and delete intents, then adds the expanded custom
 * view. notify() calls build() and posts the result, adding a group summary when the story has a
 * label. The click intent, the delete intent and trackShowEvent() all use the same tracking
 * category and properties, which are recomputed from the message data on each read. Calling
 * build() or notify() again reuses the same builder and makes new pending intents.
 */
package com.ft.news.domain.notifications.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.ft.news.R
import com.ft.news.app.DismissNotificationReceiver
import com.ft.news.domain.notifications.core.TimeZoneHelper
import com.ft.news.domain.notifications.dao.Story
import com.ft.news.presentation.main.ArticleUriHelper
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Preconditions
import com.google.firebase.messaging.RemoteMessage
import java.util.HashMap
import java.util.LinkedHashMap

class PushNotification(
    context: Context,
    private val story: Story,
    converter: Story.UuidToUrlConverter,
    remoteMessage: RemoteMessage
) {
    /**
     * Group summaries built by getSummaryNotification, keyed by group label, so this instance
     * builds each group's summary only once.
     */
    private val summaryNotifications: MutableMap<String, Notification> = LinkedHashMap()
    private val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, CHANNEL_ID)
    /**
     * Message payload: every intent extra and tracking property is read from here by key, and an
     * absent key gives null.
     */
    private val remoteMessageData: Map<String, String> = Preconditions.checkNotNull(remoteMessage).data
    /**
     * Topic the message came from; the !! makes construction throw when the message has none.
     */
    private val firebaseTopic: String = remoteMessage.from!!
    private val converter: Story.UuidToUrlConverter = Preconditions.checkNotNull(converter)
    private val context: Context = Preconditions.checkNotNull(context)
    private fun prepare() {
        if (story.title != null) {
            builder.setContentTitle(story.title)
        }
        if (story.subtitle != null) {
            builder.setContentText(story.subtitle)
        }
        // Highlight stories get no sub-text; any other label, if present, is shown as sub-text.
        if (story.label != HIGHLIGHT_LABEL) {
            val headerText = displayLabel
            if (headerText != null) {
                builder.setSubText(headerText)
            }
        }
        // Registered on every build; a channel whose ID already exists keeps the user's settings
        // for it.
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.setBypassDnd(false)
        notificationChannel.setShowBadge(false)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(notificationChannel)
        // The group is the story label, the same group the summary from notify() uses, so the
        // system can bundle them.
        builder.setGroup(story.label)
            .setSmallIcon(R.drawable.ic_notification_ft_logo_square)
            .setAutoCancel(true)
            .setShowWhen(false)
            .setChannelId(CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(deleteIntent)
    }

    /**
     * Order matters: prepare() must run first so the builder holds the text, channel and intents
     * before the expanded view is added and the notification is built.
     */
    fun build(): Notification {
        prepare()
        return builder.setCustomBigContentView(expandedRemoteView).build()
    }
    /**
     * Example: tracking "top_story_uk" gives "notification-top_story", "breaking" gives
     * "notification-breaking", and a missing value gives "notification-null" through the string
     * template.
     */
    private val categoryTracking: String
        get() {
            val tracking =
                remoteMessageData["tracking"]
            return if (tracking != null && tracking.startsWith("top_story")) {
                "notification-top_story"
            } else "notification-$tracking"
        }
    private val pendingIntent: PendingIntent
        get() {
            val packageManager = context.packageManager
            // The app's own launch intent; the !! throws if the package manager returns none.
            val launchIntent =
                packageManager.getLaunchIntentForPackage("com.ft.news")!!
            launchIntent.action = Intent.ACTION_VIEW
            launchIntent
                .putExtra(
                    INTENT_EXTRA_RICH_NOTIFICATION_TYPE,
                    remoteMessageData["tracking"]
                )
            val webUrl =
                remoteMessageData["webUrl"]
            // Three routes: with no webUrl, the converter turns the uuid into a URL that is set as
            // data; a supported webUrl is set as data as it is; any other webUrl goes only into
            // the external-URL extra, and the intent gets no data.
            if (TextUtils.isEmpty(webUrl)) {
                launchIntent.data =
                    Uri.parse(converter.getUrl(remoteMessageData["uuid"]))
            } else if (ArticleUriHelper.isSupportedPushNotificationUrl(webUrl!!)) {
                launchIntent.data =
                    Uri.parse(webUrl)
            } else {
                launchIntent
                    .putExtra(INTENT_EXTRA_EXTERNAL_URL, webUrl)
            }
            launchIntent.putExtra(INTENT_TRACKING_EVENT_CATEGORY, categoryTracking)
            launchIntent.putExtra(INTENT_TRACKING_EVENT_ACTION, "click")
            // Each tracking property becomes its own extra, named INTENT_TRACKING_EVENT_PROPERTIES
            // followed by its key.
            for ((key, value) in trackingProperties) {
                launchIntent
                    .putExtra("$INTENT_TRACKING_EVENT_PROPERTIES$key", value)
            }
            val flag: Int
            // From Android 12 a pending intent must state its mutability, so FLAG_IMMUTABLE is
            // added there.
            flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            // A random request code from 0 to 999999 makes this pending intent unlikely to match
            // another notification's, so FLAG_CANCEL_CURRENT replaces only a matching one and does
            // not cancel an earlier notification's intent.
            return PendingIntent.getActivity(
                context,
                (Math.random() * 1000000).toInt(),
                launchIntent,
                flag
            )
        }
    /**
     * Broadcast to DismissNotificationReceiver when the user dismisses the notification; it
     * carries the same category and properties as the click intent, with action "dismiss".
     */
    private val deleteIntent: PendingIntent
        get() {
            val intent = Intent(context, DismissNotificationReceiver::class.java)
            intent.putExtra(INTENT_TRACKING_EVENT_CATEGORY, categoryTracking)
            intent.putExtra(INTENT_TRACKING_EVENT_ACTION, "dismiss")
            for ((key, value) in trackingProperties) {
                intent
                    .putExtra("$INTENT_TRACKING_EVENT_PROPERTIES$key", value)
            }
            intent
                .putExtra(
                    INTENT_EXTRA_RICH_NOTIFICATION_TYPE,
                    remoteMessageData["tracking"]
                )
            val flag: Int
            flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            return PendingIntent.getBroadcast(
                context,
                (Math.random() * 1000000).toInt(),
                intent,
                flag
            )
        }
    /**
     * Rebuilt on each read, so the region preference and time zone offset are the values at the
     * moment the intent or show event is made.
     */
    private val trackingProperties: Map<String, String?>
        get() {
            val trackingProperties = HashMap<String, String?>(2)
            // Keys absent from the message data are stored with a null value, not left out.
            trackingProperties["pushNotificationId"] =
                remoteMessageData["pushNotificationId"]
            trackingProperties["notificationType"] =
                remoteMessageData["tracking"]
            trackingProperties["content.uuid"] =
                remoteMessageData["uuid"]
            trackingProperties["pushNotificationTitle"] =
                remoteMessageData["title"]
            trackingProperties["pushNotificationImageId"] =
                remoteMessageData["imageId"]
            trackingProperties["pushNotificationText"] =
                remoteMessageData["subtitle"]
            trackingProperties["pushNotificationURL"] =
                remoteMessageData["webUrl"]
            trackingProperties["firebaseTopic"] = firebaseTopic
            trackingProperties["articlePublishedDate"] =
                remoteMessageData["articlePublishDate"]
            trackingProperties["pushNotificationSentTimestamp"] =
                remoteMessageData["articlePushDate"]
            trackingProperties["notificationEditorialSelectedRegion"] =
                remoteMessageData["editorialSelectedRegion"]
            // The user's chosen region from the default shared preferences, or "automatic" when
            // none is stored.
            trackingProperties["notificationUserSelectedRegion"] =
                PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(
                        "PREF_UPDATE_REGION",
                        "automatic"
                    )
            // Appending the empty string turns the offset into its string form.
            trackingProperties["device.timezone"] =
                TimeZoneHelper.offset.toString() + ""
            return trackingProperties
        }

    /**
     * The event is posted, not run at once, so it is recorded later on the main thread, and the
     * category and properties are read at that time.
     */
    @SuppressLint("CheckResult")
    fun trackShowEvent() {
        // Tracks the show event on the main thread
        Handler(Looper.getMainLooper())
            .post {
                Spoor.track(
                    NonUIEvent(
                        categoryTracking,
                        "show",
                        trackingProperties.flattenToNestedMap()
                    )
                )
            }
    }

    /**
     * Custom layout for the expanded view: the display label as brand, the subtitle as caption,
     * and the story image, or a placeholder when there is none.
     */
    private val expandedRemoteView: RemoteViews
        get() {
            val remoteView =
                RemoteViews(context.packageName, R.layout.push_notification_layout)
            remoteView.setTextViewText(R.id.brand, displayLabel)
            remoteView.setTextViewText(R.id.top_story_caption, story.subtitle)
            if (story.image != null) {
                remoteView
                    .setImageViewBitmap(
                        R.id.top_story_image,
                        story.image!!
                    )
            } else {
                remoteView.setImageViewResource(
                    R.id.top_story_image,
                    R.drawable.img_notification_placeholder
                )
            }
            return remoteView
        }

    /**
     * Serves as the notification ID in notify(); every story without a uuid gets DEFAULT_ID 2, so
     * each one replaces an earlier notification posted with the same tag and ID.
     */
    val id: Int
        get() = if (story.uuid != null) story.uuid.hashCode() else DEFAULT_ID
    private val displayLabel: String?
        get() {
            return story.label?.let { displayLabelFor(it) }
        }

    /**
     * Maps HIGHLIGHT_LABEL to FINANCIAL_TIMES_LABEL and passes every other label through
     * unchanged; for example "Markets" stays "Markets".
     */
    private fun displayLabelFor(label: String): String {
        return if (label == HIGHLIGHT_LABEL) {
            FINANCIAL_TIMES_LABEL
        } else label
    }

    private fun canGroupNotifications(label: String?): Boolean {
        return label != null
    }

    /**
     * With a label, the story is posted with the label as its tag and id as its ID, and the
     * summary is posted untagged with the label's hashCode as its ID; without a label, the story
     * is posted alone under id.
     */
    fun notify(context: Context): Notification {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = build()
        if (canGroupNotifications(story.label)) {
            val summaryNotification = getSummaryNotification(context, story.label!!)
            notificationManager.notify(story.label!!, id, notification)
            notificationManager.notify(story.label!!.hashCode(), summaryNotification)
        } else {
            notificationManager.notify(id, notification)
        }
        return notification
    }

    /**
     * Built once per group name and cached in summaryNotifications; later calls on this instance
     * return the cached one. The summary has the same group name and is marked as the group
     * summary, so the system shows it at the head of the bundle.
     */
    private fun getSummaryNotification(context: Context, groupName: String): Notification? {
        if (!summaryNotifications.containsKey(groupName)) {
            val displayLabelForGroupName = displayLabelFor(groupName)
            val inboxStyle = NotificationCompat.InboxStyle()
            inboxStyle.setSummaryText(displayLabelForGroupName)
            val notification =
                NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification_ft_logo_square)
                    .setContentTitle(displayLabelForGroupName)
                    .setContentText(displayLabelForGroupName)
                    .setGroup(groupName)
                    .setGroupSummary(true)
                    .setStyle(inboxStyle)
                    .setAutoCancel(true)
                    .setShowWhen(false)
                    .build()
            summaryNotifications[groupName] = notification
        }
        return summaryNotifications[groupName]
    }

    companion object {
        const val CHANNEL_ID = "com.ft.news-push_channel"
        const val CHANNEL_NAME = "Push notifications"
        const val DEFAULT_ID = 2
        const val HIGHLIGHT_LABEL = "Highlight"
        const val FINANCIAL_TIMES_LABEL = "Financial Times"
        const val NO_LABEL = "Unknown"
        const val INTENT_EXTRA_RICH_NOTIFICATION_TYPE =
            "INTENT_EXTRA_RICH_NOTIFICATION_TYPE"
        const val INTENT_EXTRA_EXTERNAL_URL =
            "INTENT_EXTRA_EXTERNAL_URL"
        const val INTENT_TRACKING_EVENT_CATEGORY = "event.category"
        const val INTENT_TRACKING_EVENT_ACTION = "event.action"
        /**
         * Ends with two dots, and the key is appended directly, as in
         * "event.properties..pushNotificationId".
         */
        const val INTENT_TRACKING_EVENT_PROPERTIES = "event.properties.."
    }
}
