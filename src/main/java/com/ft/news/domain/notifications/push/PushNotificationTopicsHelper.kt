/*
 * Keeps Firebase push topic subscriptions and Analytics user properties in step with the
 * notification settings stored in SharedPreferences. It registers itself as a preference listener,
 * and each relevant key change launches work on the IO dispatcher. That work either adjusts one
 * topic or rebuilds every topic from scratch. subscribedTopics is the shared record of topic
 * names: a full rebuild replaces it, single-key handlers edit it, and getTopicsAsJsonObject reads
 * it, with the @Synchronized methods serialising those steps. Regional topic names are a base plus
 * a suffix derived from StructureManager's region, and toggles are also reported to Spoor.
 */
package com.ft.news.domain.notifications.push

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.domain.notifications.core.MyFtHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.settings.NotificationsSettingsHelper
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.collect.ImmutableSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@AppScope
class PushNotificationTopicsHelper @Inject constructor(private val mSharedPreferences: SharedPreferences,
                                                       structureManager: StructureManager,
                                                       internal val topicSubscriptionHelper: TopicSubscriptionHelper,
                                                       private val mFirebaseAnalyticsLazy: Lazy<FirebaseAnalytics>,
                                                       @AppScope private val scope: CoroutineScope,
                                                       @IoDispatcher private val dispatcher: CoroutineDispatcher,
                                                       @MainDispatcher private val mainDispatcher: CoroutineDispatcher) :
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Used as a fixed topic name with no region suffix.
     */
    companion object {
        const val NEWS_BRIEFING_PODCAST = "news_briefing_podcast"
    }

    /**
     * These keys get single-topic handling followed by a save. PREF_NOTIFICATIONS_ON is absent
     * because it triggers a full rebuild instead.
     */
    private val mPreferenceKeysWhichAffectSubscribedTopics: Set<String> = ImmutableSet.builder<String>()
            .add("SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2")
            .add("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")
            .add("SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON")
            .add("SettingsConstants.PREF_PUSH_HIGHLIGHT")
            .add("SettingsConstants.PREF_PUSH_NEWS_BRIEFING_PODCAST")
            .add("SettingsConstants.PREF_PUSH_BREAKING_ON")
            .add("SettingsConstants.PREF_PUSH_MY_FT")
            .build()

    /**
     * Gates tracking and saving through onNotificationKeyAction. It holds the keys above plus the
     * master switch, and PREF_UPDATE_REGION is not among them.
     */
    private val notificationKeys: Set<String> = setOf(
        "SettingsConstants.PREF_NOTIFICATIONS_ON",
        "SettingsConstants.PREF_PUSH_BREAKING_ON",
        "SettingsConstants.PREF_PUSH_HIGHLIGHT",
        "SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2",
        "SettingsConstants.PREF_PUSH_NEWS_BRIEFING_PODCAST",
        "SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON",
        "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS",
        "SettingsConstants.PREF_PUSH_MY_FT"
    )

    /**
     * Looked up with the raw region from StructureManager, not the suffix from getRegion.
     */
    private val dailyBriefingRegionToEdition = DailyBriefingRegionToEditionMap()

    private val mStructureManager: StructureManager
    /**
     * These members are field-injected after the constructor has run. The methods below
     * dereference them with !!, so they require injection to have finished first.
     */
    @Inject
    @JvmField
    var authenticationManager: AuthenticationManager? = null
    @Inject
    @JvmField
    var mHostsManager: HostsManager? = null
    @Inject
    lateinit var mPolicyEngineHelper: PolicyEngineHelper
    @Inject
    @JvmField
    var topStoriesHelper: Lazy<TopStoriesHelper>? = null
    @Inject
    @JvmField
    var myFtHelper: MyFtHelper? = null
    @Inject
    @JvmField
    var notificationsSettingsHelper: NotificationsSettingsHelper? = null
    @Inject
    lateinit var context: Context
    /**
     * Stays null until the first full rebuild. Until then the ?. calls make the single-key adds
     * and removes do nothing.
     */
    var subscribedTopics: MutableList<String?>? = null

    /**
     * Registration happens during construction, so a change can arrive as soon as the instance
     * exists.
     */
    init {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this)
        mStructureManager = structureManager
    }

    private fun onNotificationKeyAction(key: String, block: (String) -> Unit) {
        if (key in notificationKeys) {
            block.invoke(key)
        }
    }

    /**
     * Tracking runs for every key and saving follows each topic update, but both only act on keys
     * in notificationKeys, so a region change is neither tracked nor saved.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key names no setting, so the method returns before any handling or tracking.
        if (key == null) return

        // The three branches are exclusive. Each one launches on the IO dispatcher, so the
        // preference reads and subscription calls run off the caller's thread.
        if (key in mPreferenceKeysWhichAffectSubscribedTopics) {
            scope.launch (dispatcher){
                handleNotificationSettingsChange(key)
                saveFirebaseTopicsToPreferences(key)
            }
        } else if (key == "PREF_UPDATE_REGION") {
            // Changing the region changes the suffix of every regional topic, so the whole set is
            // rebuilt.
            scope.launch (dispatcher){
                updateFirebaseForAllTopics()
                updateEditionInFirebase()
            }
        } else if (key == "SettingsConstants.PREF_NOTIFICATIONS_ON") {
            // When the master switch is off, the rebuild leaves subscribedTopics empty.
            scope.launch (dispatcher){
                updateFirebaseForAllTopics()
                updateNotificationsSwitchInFirebase()
                saveFirebaseTopicsToPreferences(key)
            }
        }

        // Tracking runs straight away on the caller's thread, so it can be reported before the
        // launched topic work finishes.
        trackNotificationSettingsChange(key)
    }

    fun updateFirebaseTopicsAndUserProperties() {
        scope.launch (dispatcher){
            updateFirebaseForAllTopics()
            updateNotificationsSwitchInFirebase()
            updateEditionInFirebase()
        }
    }

    /**
     * The old list is replaced rather than cleared. The topic-processing order below fixes the
     * order of names in the JSON output.
     */
    @Synchronized
    private fun updateFirebaseForAllTopics() {
        subscribedTopics = ArrayList()

        if (mSharedPreferences.getBoolean("SettingsConstants.PREF_NOTIFICATIONS_ON", false)) {

            processMyFTTopic()
            processTopStoryTopic()
            processNewsBriefingTopic()
            processDailyBriefingTopic()
            processHighlightTopic()

            processOtherTopic("debug", "SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON")
            processOtherTopic("breaking", "SettingsConstants.PREF_PUSH_BREAKING_ON")
        }

        // This runs even when notifications are off overall.
        unsubscribeFromExcessiveFirebaseTopics()
    }

    private fun processMyFTTopic() {
        if (!mSharedPreferences.getBoolean("SettingsConstants.PREF_PUSH_MY_FT", false))
            return
        // The topic name comes back from myFtHelper. If myFtHelper is null, a null entry is added,
        // and getTopicsAsJsonObject later skips it.
        val userId = authenticationManager!!.currentUserUuid
        if (!TextUtils.isEmpty(userId)) {
            val topic = userId?.let { myFtHelper?.subscribeToTopic(it) }
            subscribedTopics?.add(topic)
        }
    }

    private fun processTopStoryTopic() {
        if (!mSharedPreferences.getBoolean("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS", false))
            return
        val userId = authenticationManager!!.currentUserUuid
        if (!TextUtils.isEmpty(userId)) {
            // Under the "control" policy the topic is regional, for example top_story_uk.
            // Otherwise it is per user, so uuid "abc" gives "top_story_abc".
            if ("control" == topStoriesHelper!!.get().getEnvoyTopStoriesPolicy()) {
                processOtherTopic("top_story", "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")
            } else {
                topicSubscriptionHelper.subscribeToTopic("top_story_$userId")
                subscribedTopics?.add("top_story_" + userId)
            }
        }
    }

    private fun processOtherTopic(base: String, prefKey: String) {
        // For top_story and breaking, all four regional variants are dropped first, so moving from
        // us to uk leaves only the new one subscribed.
        if (base == "top_story" || base == "breaking") {
            unsubscribeFromTopicRegion(base)
        }

        val condition = mSharedPreferences.getBoolean(prefKey, false)
        // The user property is written whether the switch is on or off.
        mFirebaseAnalyticsLazy.get().setUserProperty("${base}_notifs_on", condition.toString())

        if (condition) {
            // For example, base "breaking" with region "us" gives "breaking_us_v2".
            val topic = "${base}_${getRegion()}"
            topicSubscriptionHelper.subscribeToTopic(topic)
            subscribedTopics?.add(topic)
        }
    }

    private fun unsubscribeFromTopicRegion(topic: String) {
        // The list covers "us" as well as "us_v2", the suffix getRegion produces.
        listOf("us", "us_v2", "uk", "global").forEach {
            topicSubscriptionHelper.unsubscribeFromTopic("${topic}_$it")
        }
    }

    private fun unsubscribeFromDailyBriefing() {
        listOf("daily_briefing_2022_uk", "daily_briefing_2022_us", "daily_briefing_2022_asia").forEach {
            topicSubscriptionHelper.unsubscribeFromTopic(it)
        }
    }

    /**
     * MyFT and top stories are handed to their helpers without touching subscribedTopics. The
     * other keys edit the list in place rather than rebuilding it.
     */
    @Synchronized
    private fun handleNotificationSettingsChange(prefKey: String) {
        val isEnabled = mSharedPreferences.getBoolean(prefKey, false)

        when (prefKey) {
            "SettingsConstants.PREF_PUSH_MY_FT" -> myFtHelper!!.notificationSettingsChanged(isEnabled)
            "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS" -> topStoriesHelper!!.get().notificationSettingsChanged(isEnabled)
            "SettingsConstants.PREF_PUSH_NEWS_BRIEFING_PODCAST" -> processNewsBriefingTopic()
            "SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2" -> processDailyBriefingTopic()
            "SettingsConstants.PREF_PUSH_HIGHLIGHT" -> processHighlightTopic()
            "SettingsConstants.PREF_PUSH_BREAKING_ON" -> updateTopic("breaking", prefKey)
            "SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON" -> updateTopic("debug", prefKey)
        }
    }

    private fun processNewsBriefingTopic() {
        // The method unsubscribes first and then resubscribes if the setting is on, so the result
        // depends only on the current preference.
        topicSubscriptionHelper.unsubscribeFromTopic(NEWS_BRIEFING_PODCAST)
        if (mSharedPreferences.getBoolean("SettingsConstants.PREF_PUSH_NEWS_BRIEFING_PODCAST", false)) {
            topicSubscriptionHelper.subscribeToTopic(NEWS_BRIEFING_PODCAST)
            subscribedTopics?.add(NEWS_BRIEFING_PODCAST)
        }
    }

    /**
     * "uk" is the default passed to getRegion. "us" becomes "us_v2", and any other value,
     * including one that is not recognised, becomes "global".
     */
    private fun getRegion() =
            when (mStructureManager.getRegion("uk")) {
                "uk" -> "uk"
                "us" -> "us_v2"
                else -> "global"
            }

    private fun processHighlightTopic() {
        // Both the highlight and highlight_v2 families are cleared in all three regions. Only
        // highlight_v2_<region> is ever subscribed.
        topicSubscriptionHelper.unsubscribeFromTopic("highlight_uk")
        topicSubscriptionHelper.unsubscribeFromTopic("highlight_us_v2")
        topicSubscriptionHelper.unsubscribeFromTopic("highlight_global")

        topicSubscriptionHelper.unsubscribeFromTopic("highlight_v2_uk")
        topicSubscriptionHelper.unsubscribeFromTopic("highlight_v2_us_v2")
        topicSubscriptionHelper.unsubscribeFromTopic("highlight_v2_global")

        if (mSharedPreferences.getBoolean("SettingsConstants.PREF_PUSH_HIGHLIGHT", false)) {
            val topic = "highlight_v2_${getRegion()}"
            topicSubscriptionHelper.subscribeToTopic(topic)
            subscribedTopics?.add(topic)
        }
    }

    private fun processDailyBriefingTopic() {
        val enabled = mSharedPreferences.getBoolean("SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2", false)

        val region = mStructureManager.getRegion("uk")
        // When the setting is enabled, the cast below requires the map to return a name for this
        // region.
        val topic = dailyBriefingRegionToEdition[region]

        unsubscribeFromDailyBriefing()

        if (enabled) {
            topicSubscriptionHelper.subscribeToTopic(topic as String)
            subscribedTopics?.add(topic)
        } else {
            // When the setting is disabled, only the list entry is removed, since
            // unsubscribeFromDailyBriefing has already dropped all three fixed topics.
            subscribedTopics?.remove(topic)
        }
    }

    /**
     * Unlike processOtherTopic, this touches only the current region's topic and leaves other
     * regional variants as they are.
     */
    private fun updateTopic(base: String, prefKey: String) {
        val enabled = mSharedPreferences.getBoolean(prefKey, false)
        mFirebaseAnalyticsLazy.get().setUserProperty("${base}_notifs_on", enabled.toString())
        val topic = "${base}_${getRegion()}"
        if (enabled) {
            topicSubscriptionHelper.subscribeToTopic(topic)
            subscribedTopics?.add(topic)
        } else {
            topicSubscriptionHelper.unsubscribeFromTopic(topic)
            subscribedTopics?.remove(topic)
        }
    }

    private fun updateNotificationsSwitchInFirebase() {
        val condition = mSharedPreferences.getBoolean("SettingsConstants.PREF_NOTIFICATIONS_ON", false)
        // The boolean is stored as the string "true" or "false".
        mFirebaseAnalyticsLazy.get().setUserProperty("notifs_enabled", condition.toString())
    }

    private fun updateEditionInFirebase() {
        val region = mStructureManager.getRegion("uk")
        // The raw region is stored here, for example "us", not the "us_v2" suffix.
        mFirebaseAnalyticsLazy.get().setUserProperty("edition", region)
    }

    private fun unsubscribeFromExcessiveFirebaseTopics() {

        // Cleanup is skipped until both the environment and the API endpoint are set.
        if (!mHostsManager!!.isEnvironmentSet || !mHostsManager!!.isApiEndpointSet) {
            return
        }

        // The cleanup coroutine starts only after a token fetch succeeds. A failure only prints
        // the stack trace.
        FirebaseMessaging.getInstance().token
                .addOnSuccessListener {
                    scope.launch(dispatcher) {
                        unsubscribeFromExcessiveFirebaseTopicsCoroutine()
                    }
                }
                .addOnFailureListener { it.printStackTrace() }
    }

    private fun trackNotificationSettingsChange(key: String) {
        // ref is the name reported to Spoor. key is still used to read the preference's value.
        var ref = key
        onNotificationKeyAction(key) {

            // The top stories switch is reported under the headlines key
            if (ref == "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS") {
                ref = "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_HEADLINES_NOTIFICATIONS_KEY"
            }

            // The switch counts as on only if notifications are enabled overall and its own
            // preference, read under its own key, is true.
            val toggledOn =
                notificationsSettingsHelper!!.notificationsEnabled && mSharedPreferences.getBoolean(key, false)

            Spoor.track(
                NonUIEvent(
                    "notifications-settings", "toggle",
                    mutableMapOf(ref to if (toggledOn) "on" else "off")
                )
            )
        }
    }

    private fun saveFirebaseTopicsToPreferences(key: String) {
        onNotificationKeyAction(key) {
            // Saving runs on the main dispatcher, and only for keys in notificationKeys.
            scope.launch(mainDispatcher) {
                saveFirebaseTopicsToPreferencesCoroutine()
            }
        }
    }

    /**
     * Synchronised with the rebuild and single-key handlers, so it never reads a half-built list.
     * For example, it can return {"activeFirebaseSubscriptions":["breaking_uk"]}.
     */
    @Synchronized
    internal fun getTopicsAsJsonObject(): JSONObject {
        val push = JSONObject()

        val subscriptions = JSONArray()
        subscribedTopics?.forEach {
            // Null entries can come from the MyFT path and are left out.
            if (it != null) {
                subscriptions.put(it)
            }
        }
        push.put("activeFirebaseSubscriptions", subscriptions)
        return push
    }

}
