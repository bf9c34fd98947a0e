/*
 * Broadcast receiver for the widget that injects its dependencies on every broadcast and routes
 * it. The custom refresh action is tracked and handed to the content refresher without reaching
 * the Glance base receiver. All other broadcasts go to the base class, which drives the update,
 * enable and disable callbacks below. An update carrying at least one widget id queues image
 * caching and subscribes to the election topic. Disabling tracks the removal and unsubscribes from
 * that topic. Injection in onReceive must come first, because every callback reads the injected
 * fields.
 */
package com.ft.news.presentation.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.ft.news.app.App
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.presentation.widget.integration.WidgetAnalytics
import com.ft.news.presentation.widget.integration.WidgetContentRefresher
import com.ft.news.presentation.widget.integration.WidgetImageCacheScheduler
import com.ft.news.presentation.widget.integration.WidgetTrackingAction
import javax.inject.Inject

class WidgetUiProvider : GlanceAppWidgetReceiver() {

    @Inject
    lateinit var analytics: WidgetAnalytics

    @Inject
    lateinit var contentRefresher: WidgetContentRefresher

    @Inject
    lateinit var imageCacheScheduler: WidgetImageCacheScheduler

    @Inject
    lateinit var topicSubscriptionHelper: TopicSubscriptionHelper

    override val glanceAppWidget: GlanceAppWidget = WidgetAppWidget()

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as App).appComponent.inject(this)
        if (intent.action == ACTION_REFRESH) {
            analytics.track(WidgetTrackingAction.REFRESH)
            contentRefresher.refresh()
            return
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        scheduleImageCacheIfWidgetInstalled(appWidgetIds = appWidgetIds)
        subscribeToElectionTopicIfWidgetInstalled(appWidgetIds = appWidgetIds)
    }

    /**
     * An empty id array means there is no widget to serve, so no caching job is queued. Each
     * non-empty update calls enqueue again.
     */
    internal fun scheduleImageCacheIfWidgetInstalled(appWidgetIds: IntArray) {
        if (appWidgetIds.isNotEmpty()) {
            imageCacheScheduler.enqueue()
        }
    }

    /**
     * Every non-empty update subscribes again, so the subscription is renewed while any widget
     * exists.
     */
    internal fun subscribeToElectionTopicIfWidgetInstalled(appWidgetIds: IntArray) {
        if (appWidgetIds.isNotEmpty()) {
            topicSubscriptionHelper.subscribeToTopic(MIDTERMS_ELECTION_TOPIC)
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        analytics.track(WidgetTrackingAction.ADD)
    }

    /**
     * Tracking and unsubscribing run before the base class handles disabling.
     */
    override fun onDisabled(context: Context) {
        analytics.track(WidgetTrackingAction.REMOVE)
        unsubscribeFromElectionTopic()
        super.onDisabled(context)
    }

    internal fun unsubscribeFromElectionTopic() {
        topicSubscriptionHelper.unsubscribeFromTopic(MIDTERMS_ELECTION_TOPIC)
    }

    companion object {
        const val ACTION_REFRESH = "com.ft.news.presentation.widget.ACTION_REFRESH"
        const val MIDTERMS_ELECTION_TOPIC = "midterms26_updates"
    }
}
