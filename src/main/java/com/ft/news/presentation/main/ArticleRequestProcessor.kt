/*
 * Decides whether the activity's launching intent should open an article, and routes it if so. An
 * email-click URL goes to the click tracker first. The tracker's callback takes the online path
 * when it returns a UUID, and the offline path otherwise. Other intents take the offline path
 * directly. Both paths build a web-app URL with ArticleUriHelper and hand it to ArticleUrlRouter,
 * falling back to the external browser when building the URL fails.
 */
package com.ft.news.presentation.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.UrlConsumer
import com.google.common.base.Preconditions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class ArticleRequestProcessor(
    private val emailClicksTracker: EmailClicksTracker,
    private val contentRedirectResolver: ContentRedirectResolver,
    private val hostsManager: HostsManager,
    private val activity: Activity,
    private val consumer: UrlConsumer<String>,
    @AppScope private val scope: CoroutineScope,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
) {
    private val articleUrlRouter = ArticleUrlRouter(contentRedirectResolver, consumer)

    fun processArticleRequest() {
        // Runs only for view intents or push payloads, and not when the activity was relaunched
        // from the recent-apps list, so an old intent is not routed a second time.
        if (articleShouldBeViewed() && activityNotFromRecentAppsStack()) {
            val trackingIntentMessage: String? = getEmailTrackingUrl()
            if (trackingIntentMessage != null) {
                // Routing and intent-event tracking happen inside this callback, once the tracker
                // has reported an article UUID or null.
                Preconditions.checkNotNull(emailClicksTracker).track(trackingIntentMessage) { articleUuid ->
                    if (articleUuid != null) {
                        processArticleOnline(articleUuid)
                    } else {
                        processArticleOffline(trackingIntentMessage)
                        NonTrackedEmailUrlsProcessor.storeNonTrackedEmailUrl(
                            activity.applicationContext, trackingIntentMessage
                        )
                    }
                    val intent = activity.intent
                    trackIntentEvent(intent, scope, mainDispatcher)
                }
            } else {
                // With no tracking URL, this fixed address is only the browser fallback; the URL
                // actually routed comes from the intent's push extra or data URI.
                processArticleOffline("https://www.publisher.example")
                activity.intent.data?.let { data ->
                    NonTrackedEmailUrlsProcessor.storeNonTrackedEmailUrl(
                        activity.applicationContext, data.toString()
                    )
                }
                val intent = activity.intent
                trackIntentEvent(intent, scope, mainDispatcher)
            }
        }
    }

    /**
     * Builds the URL from the intent, preferring the push-payload extra over the data URI.
     * ArticleUriHelper throws a RuntimeException for a URI it cannot map, for example an empty
     * string or a last path segment with no period. The given string then opens in the browser
     * instead.
     */
    private fun processArticleOffline(trackingIntentMessage: String) {
        try {
            val intent = activity.intent
            val firebasePushNotificationUrl =
                ArticleUriHelper().makeWebappUrlFromUri(intent, Preconditions.checkNotNull(hostsManager))
            articleUrlRouter.consume(firebasePushNotificationUrl)
        } catch (e: RuntimeException) {
            consumer.consumeInChromeBrowser(trackingIntentMessage)
        }
    }

    /**
     * The UUID itself is passed as the URI string to ArticleUriHelper, and it is also the browser
     * fallback if that call throws.
     */
    private fun processArticleOnline(articleUuid: String) {
        try {
            val firebasePushNotificationUrl =
                ArticleUriHelper().makeWebappUrlFromUri(articleUuid, Preconditions.checkNotNull(hostsManager))
            articleUrlRouter.consume(firebasePushNotificationUrl)
        } catch (e: RuntimeException) {
            consumer.consumeInChromeBrowser(articleUuid)
        }
    }

    private fun getEmailTrackingUrl(): String? {
        if (activity.intent.data != null) {
            val intentUri: Uri? = activity.intent.data
            val host = intentUri?.host
            // A null host compares unequal to every name here, so an intent without a host yields
            // null; the comparison ignores case.
            if (host.equals("click.news-alerts.publisher.example", ignoreCase = true)
                || host.equals("click.newsletters.publisher.example", ignoreCase = true)
                || host.equals("email.news-alerts.publisher.example", ignoreCase = true)
                || host.equals("email.newsletters.publisher.example", ignoreCase = true)
            ) {
                return activity.intent.data.toString()
            }
        }
        return null
    }

    private fun articleShouldBeViewed(): Boolean {
        val intent = activity.intent
        val viewFromExternalAppIntent = Intent.ACTION_VIEW == intent.action
        val viewFromPushNotificationIntent = intent.hasExtra(ArticleUriHelper.Companion.FIREBASE_MESSAGE_PAYLOAD_EXTRA_URL)
        return viewFromExternalAppIntent || viewFromPushNotificationIntent
    }

    private fun activityNotFromRecentAppsStack(): Boolean {
        return activity.intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY !=
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
    }
}
