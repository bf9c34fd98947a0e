/*
 * Dagger module for app-scoped services: a Chrome Custom Tabs connection and intent, default
 * shared preferences, Firebase singletons, MyFtHelper and the QA tool value provider. The module
 * instance keeps the custom tabs client and session in mutable fields, written by the service
 * connection callback and read when the intent is built. Binding starts as soon as the connection
 * is provided, and externalWebLinkOpener depends on the connection so that building the opener
 * triggers the binding. Because customTabsIntent is scoped, it is built once, with whatever
 * session exists at that moment; if the service has not connected yet, the intent is built with no
 * session.
 */
package com.ft.news.app

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.ft.news.R
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.domain.authentication.AuthenticationManagerImpl
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.domain.notifications.core.MyFtHelper
import com.ft.news.presentation.main.QaToolValueProvider
import com.ft.news.presentation.main.QaToolValueProviderImpl
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.google.common.base.Optional
import com.google.common.base.Preconditions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Module
class AppModule {

    companion object {
        private const val CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome"
    }

    /**
     * Set when the service connects and reset to absent when a disconnect arrives for the Chrome
     * package.
     */
    private var mCustomTabsClient: Optional<CustomTabsClient> = Optional.absent()

    private var mSession: Optional<CustomTabsSession> = Optional.absent()

    @AppScope
    @Provides
    fun customTabsIntentBuilder(context: Context): CustomTabsServiceConnection {
        val customTabsServiceConnection: CustomTabsServiceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                Log.i("AppModule") { "CustomTabsServiceConnection connected" }

                mCustomTabsClient = Optional.of(client)

                // newSession can return null, so the session stays absent in that case and the
                // prefetch below is skipped.
                mSession = Optional.fromNullable(Preconditions.checkNotNull(mCustomTabsClient.get()).newSession(CustomTabsCallback()))

                if (mSession.isPresent) {
                    // mayLaunchUrl hints the browser to preload this page, with no extra bundle or
                    // alternative URLs.
                    mSession.get().mayLaunchUrl(Uri.parse("https://subscribe.publisher.example"), null, null)
                }

                // warmup asks the browser process to start early; 0 passes no flags.
                mCustomTabsClient.get().warmup(0)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                if (name.packageName == CUSTOM_TAB_PACKAGE_NAME) {
                    mCustomTabsClient = Optional.absent()

                    Log.i("WebviewModule") { "CustomTabsServiceConnection disconnected" }
                }
            }
        }

        // If binding fails the connection is still returned, but its callbacks never run, so the
        // client and session stay absent.
        if (!CustomTabsClient.bindCustomTabsService(context, CUSTOM_TAB_PACKAGE_NAME, customTabsServiceConnection)) {
            Log.e("WebviewModule") { "Error binding to chrome custom tabs service!" }
        }

        return customTabsServiceConnection
    }

    @AppScope
    @Provides
    fun customTabsIntent(context: Context): CustomTabsIntent {
        // orNull passes null when there is no session, which gives an intent not tied to a
        // session.
        val builder = CustomTabsIntent.Builder(mSession.orNull())

        builder.setToolbarColor(ContextCompat.getColor(context, R.color.settings_background_color))

        // Opening slides the new page in from the right while the app slides out left; closing
        // reverses the direction.
        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
        builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
        builder.setShowTitle(true)

        return builder.build()
    }

    @AppScope
    @Provides
    fun externalWebLinkOpener(impl: ExternalWebLinkOpenerImpl, hackyWayToPreLoad: CustomTabsServiceConnection): ExternalWebLinkOpener {
        return impl
    }

    @AppScope
    @Provides
    fun sharedPreferences(context: Context): SharedPreferences {
        // Returns the same default preferences file that App reads and edits during startup.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @AppScope
    @Provides
    fun firebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    @AppScope
    @Provides
    fun myFtHelper(topicSubscriptionHelper: TopicSubscriptionHelper, context: Context, authenticationManager: AuthenticationManagerImpl, @AppScope scope: CoroutineScope, @IoDispatcher dispatcher: CoroutineDispatcher): MyFtHelper {
        return MyFtHelper(topicSubscriptionHelper, context, authenticationManager, scope, dispatcher)
    }

    @AppScope
    @Provides
    fun firebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @AppScope
    @Provides
    fun provideQaToolValueProvider(impl: QaToolValueProviderImpl): QaToolValueProvider {
        return impl
    }
}
