/*
 * Maps a bridge push-service name to the shared-preferences key that holds its enabled flag, as
 * read by AreNotificationsEnabledForHandler.
 */
package com.ft.news.presentation.webview.bridge

class PushServicesHelper {

    companion object {

        @Throws(Exception::class)
        fun serviceToPrefKey(service: String): String {
            // Matching is exact and case-sensitive, so any other name, such as "MyFT", throws, and
            // callers must catch it.
            return when (service) {
                "myFT" -> "SettingsConstants.PREF_PUSH_MY_FT"
                "breaking_news" -> "SettingsConstants.PREF_PUSH_BREAKING_ON"
                "daily_briefing" -> "SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2"
                "top_story" -> "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS"
                else -> throw Exception("Unknown Push Notification Service: $service. Available services are: myFT, breaking_news, top_story, daily_briefing.")
            }
        }
    }
}
