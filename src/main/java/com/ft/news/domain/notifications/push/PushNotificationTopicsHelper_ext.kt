package com.ft.news.domain.notifications.push

import androidx.preference.PreferenceManager
import com.ft.news.domain.settings.SettingsConstants

/**
 * Unsubscribes from every confirmed topic (those stored after Firebase confirmed them) that the
 * settings no longer ask for.
 */
internal suspend fun PushNotificationTopicsHelper.unsubscribeFromExcessiveFirebaseTopicsCoroutine() {
    val wanted = subscribedTopics.orEmpty()
    topicSubscriptionHelper.activeFirebaseTopics()
        .map { it.topicName }
        .filter { it !in wanted }
        .forEach { topicSubscriptionHelper.unsubscribeFromTopic(it) }
}

/**
 * Keeps the topics the settings ask for, as {"activeFirebaseSubscriptions": [...]}.
 */
internal fun PushNotificationTopicsHelper.saveFirebaseTopicsToPreferencesCoroutine() {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(SettingsConstants.FIREBASE_ACTIVE_TOPICS, getTopicsAsJsonObject().toString())
        .apply()
}
