/*
 * Keeps the device's top-story push topic subscriptions in step with login, logout and the
 * notifications setting. Construction starts two coroutines that collect the authentication
 * manager's login and logout flows. On login the stored subscription status is copied into the
 * show-notifications preference, and the user is then subscribed and registered with the API.
 * Logout unsubscribes the user and clears that preference. The topics chosen depend on a policy
 * value read from disk: "control" selects the shared topic plus a region topic, and any other
 * value selects a per-user topic.
 */
package com.ft.news.domain.notifications.push

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.preference.PreferenceManager

import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.domain.notifications.core.TimeZoneHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.google.common.base.Preconditions
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Preference key for the show-notifications flag, written on login and logout and read back before
 * acting on a login.
 */
private const val PREF_SHOW_NOTIFICATIONS =
    "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS"
private const val TOPIC_TOP_STORIES = "top_story"
private const val POLICY_SLUG_TOP_STORY_NOTIFICATIONS_MOCK = "sendpersonalisedtopstorypushnotifications"
private const val POLICY_SLUG_TOP_STORY_NOTIFICATIONS_MOCK_CONTROL = "control"

@AppScope
class TopStoriesHelper @Inject constructor(
    private val topicSubscriptionHelper: TopicSubscriptionHelper,
    val authenticationManager: AuthenticationManager,
    val structureManager: StructureManager,
    val policyEngineHelper: PolicyEngineHelper,
    val cookiesHelper: CookiesHelper,
    val appApiService: Lazy<AppApiService>,
    val context: Context,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * The safe calls mean a null flow is simply never collected; both collectors live as long as
     * the injected scope.
     */
    init {
        scope.launch {
            authenticationManager.loginObservable?.collect { onLoginChanged(it) }
        }
        scope.launch {
            authenticationManager.logoutObservable?.collect { onLogoutChanged(it) }
        }
    }

    /**
     * Returns early when the flag is off, so a login never turns notifications on by itself. The
     * status defaults to true and keeps that value when the uuid or the API result is null. For
     * example, an API result of false stores false and skips both subscribing and registration.
     */
    private suspend fun onLoginChanged(userUuid: String?) {
        if (!isNotificationEnabled()) {
            return
        }

        var topStoriesSubscriptionEnabled = true

        userUuid?.apply {
            val settingFromApi = topicSubscriptionHelper.getTopStorySubscriptionStatus(this)

            if (settingFromApi != null) {
                topStoriesSubscriptionEnabled = settingFromApi
            }
        }

        sharedPreferences
            .edit()
            .putBoolean(PREF_SHOW_NOTIFICATIONS, topStoriesSubscriptionEnabled)
            .apply()

        if (topStoriesSubscriptionEnabled) {
            subscribeToTopic(userUuid)
            registerUserUuid(userUuid)
        }
    }

    /**
     * Unsubscribing comes before the preference write; for a null or empty uuid both steps do
     * nothing.
     */
    private fun onLogoutChanged(userUuid: String?) {
        unsubscribeFromTopic(userUuid)

        userUuid?.run {
            if (this.isNotBlank()) {
                sharedPreferences
                    .edit()
                    .putBoolean(PREF_SHOW_NOTIFICATIONS, false)
                    .apply()
            }
        }
    }

    private fun isNotificationEnabled(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(PREF_SHOW_NOTIFICATIONS, false)
    }

    /**
     * Topics change at once, while saving the status runs later in the scope. A null uuid makes
     * both the topic call and the save do nothing.
     */
    fun notificationSettingsChanged(enabled: Boolean) {
        val userUuid = authenticationManager.currentUserUuid

        if (enabled) {
            subscribeToTopic(userUuid)
        } else {
            unsubscribeFromTopic(userUuid)
        }

        scope.launch {
            userUuid?.let {
                topicSubscriptionHelper.saveTopStorySubscriptionStatus(it, enabled)
            }
        }
    }

    /**
     * Each branch first drops the other branch's main topic, so a policy switch does not leave
     * both active. Tracing the control branch: region "us" becomes "us_v2", giving top_story and
     * top_story_us_v2; "uk" gives top_story and top_story_uk; another region such as "asia" gives
     * top_story, top_story_asia and top_story_global.
     */
    private fun subscribeToTopic(userUuid: String?) {
        if (TextUtils.isEmpty(userUuid)) return
        val policy = getEnvoyTopStoriesPolicy()

        if (POLICY_SLUG_TOP_STORY_NOTIFICATIONS_MOCK_CONTROL.equals(policy).not()) {
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES)
            topicSubscriptionHelper.subscribeToTopic(TOPIC_TOP_STORIES + "_" + userUuid)
        } else {
            // The US region uses a versioned topic name
            var region = structureManager.getRegion("uk")
            region += if (region == "us") "_v2" else ""
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES + "_" + userUuid)
            topicSubscriptionHelper.subscribeToTopic(TOPIC_TOP_STORIES)
            topicSubscriptionHelper.subscribeToTopic(TOPIC_TOP_STORIES + "_" + region)
            if (region != "uk" && region != "us_v2") {
                topicSubscriptionHelper.subscribeToTopic(TOPIC_TOP_STORIES + "_" + "global")
            }
        }
    }

    /**
     * Mirrors subscribeToTopic, but both branches also remove the shared and per-user topics, and
     * the control branch builds the region name the same way.
     */
    private fun unsubscribeFromTopic(userUuid: String?) {
        if (TextUtils.isEmpty(userUuid)) return
        val policy = getEnvoyTopStoriesPolicy()

        if (POLICY_SLUG_TOP_STORY_NOTIFICATIONS_MOCK_CONTROL.equals(policy).not()) {
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES)
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES + "_" + userUuid)
        } else {
            var region = structureManager.getRegion("uk")
            region += if (region == "us") "_v2" else ""
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES)
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES + "_" + userUuid)
            topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES + "_" + region)
            if (region != "uk" && region != "us_v2") {
                topicSubscriptionHelper.unsubscribeFromTopic(TOPIC_TOP_STORIES + "_" + "global")
            }
        }
    }

    /**
     * Returns the value of the first cookie named FTSession_s, or null if none matches.
     */
    private fun getSession(): String? {
        cookiesHelper.cookies.forEach {
            if ("FTSession_s" == it.name) {
                return it.value
            }
        }
        return null
    }

    /**
     * Runs on the IO dispatcher. When the session is null it is logged to Crashlytics, and the
     * non-null assertion that follows then throws into the catch, so no request is sent. The
     * timezone offset is passed as a string.
     */
    private fun registerUserUuid(userUuid: String?) {
        scope.launch(dispatcher) {
            try {

                if (!TextUtils.isEmpty(userUuid)) {
                    if (getSession() == null) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception("session is null for $userUuid"))
                    }

                    appApiService.get().envoyUserSubscriptions(
                        "prod",
                        getSession()!!,
                        userUuid!!,
                        "" + TimeZoneHelper.offset, "topstory"
                    )
                }
            } catch (e: Throwable) {
                // Registration failures are ignored
            }
        }
    }

    /**
     * Falls back to "control" when no policies are stored on disk, or when the stored policies
     * lack the key, since optString returns its fallback argument.
     */
    fun getEnvoyTopStoriesPolicy(): String {
        val optionalPolicies =
            Preconditions.checkNotNull(policyEngineHelper).optionalPoliciesFromDisk()

        var servicePolicyState = POLICY_SLUG_TOP_STORY_NOTIFICATIONS_MOCK_CONTROL

        if (optionalPolicies.isPresent) {
            servicePolicyState = optionalPolicies.get().optString(
                POLICY_SLUG_TOP_STORY_NOTIFICATIONS_MOCK,
                servicePolicyState
            )
        }
        return servicePolicyState
    }

}
