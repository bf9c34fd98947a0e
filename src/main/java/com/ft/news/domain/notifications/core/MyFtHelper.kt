/*
 * Keeps a per-user push topic subscription in step with login, logout and a notification setting.
 * On creation it starts two collectors on the app scope using the IO dispatcher. A login
 * subscribes the user's topic only when the preference is on, and a logout always unsubscribes it.
 * notificationSettingsChanged applies a settings toggle to the current user, and every path passes
 * a "myFT_"-prefixed topic to TopicSubscriptionHelper.
 */
package com.ft.news.domain.notifications.core

import android.content.Context
import androidx.preference.PreferenceManager
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.shared.dagger.AppScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AppScope
class MyFtHelper @Inject constructor(
    private val topicSubscriptionHelper: TopicSubscriptionHelper,
    val context: Context,
    val authenticationManager: AuthenticationManager,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    init {
        // If either observable is null, the safe call skips collection, so those events are never
        // handled.
        scope.launch(context = ioDispatcher) {
            authenticationManager.loginObservable?.collect { uuid ->
                if (isNotificationEnabled() && uuid != null) {
                    subscribeToTopic(uuid)
                }
            }
        }

        scope.launch(context = ioDispatcher) {
            authenticationManager.logoutObservable?.collect { uuid ->
                if (uuid != null) {
                    unsubscribeFromTopic(uuid)
                }
            }
        }

    }

    /**
     * Defaults to false, so a login never subscribes unless the setting was stored as on.
     */
    private fun isNotificationEnabled() =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("SettingsConstants.PREF_PUSH_MY_FT", false)

    fun notificationSettingsChanged(enabled: Boolean) {
        // With no current user, the toggle does nothing.
        authenticationManager.currentUserUuid?.let { uuid ->
            if (enabled) {
                subscribeToTopic(uuid)
            } else {
                unsubscribeFromTopic(uuid)
            }
        }
    }

    /**
     * Returns the topic it subscribed, e.g. user "abc" gives "myFT_abc".
     */
    fun subscribeToTopic(user: String) = ("myFT_$user").also {
        topicSubscriptionHelper.subscribeToTopic(it)
    }

    private fun unsubscribeFromTopic(user: String) {
        // Uses the same prefix as subscribeToTopic so it removes the same topic.
        topicSubscriptionHelper.unsubscribeFromTopic("myFT_" + user)
    }
}
