/*
 * Trampoline activity started by tapping an article in the widget. It reads the article id and
 * widget id from the launching intent, logs a click with dimensions resolved for that widget, then
 * starts the article intent from the injected factory and closes itself. Injection must happen
 * before any injected field is read.
 */
package com.ft.news.presentation.widget

import android.app.Activity
import android.os.Bundle
import com.ft.news.app.App
import com.ft.news.presentation.widget.integration.WidgetAnalytics
import com.ft.news.presentation.widget.integration.WidgetArticleIntentFactory
import com.ft.news.presentation.widget.integration.WidgetDimensionsResolver
import com.ft.news.presentation.widget.integration.WidgetTrackingAction
import javax.inject.Inject

class WidgetArticleActivity : Activity() {

    @Inject
    lateinit var articleIntentFactory: WidgetArticleIntentFactory

    @Inject
    lateinit var analytics: WidgetAnalytics

    @Inject
    lateinit var dimensionsResolver: WidgetDimensionsResolver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).appComponent.inject(this)

        val articleUuid = intent.getStringExtra(WidgetActionParameters.articleUuid.name)
        val appWidgetId = intent.getIntExtra(
            WidgetActionParameters.appWidgetId.name,
            INVALID_WIDGET_ID
        )

        // A missing or blank article id ends the activity without tracking or navigating.
        if (articleUuid.isNullOrBlank()) {
            finish()
            return
        }

        analytics.track(
            action = WidgetTrackingAction.CLICK,
            dimensions = dimensionsResolver.resolve(appWidgetId)
        )

        val articleIntent = articleIntentFactory.create(this, articleUuid)
        startActivity(articleIntent)
        finish()
    }

    private companion object {
        /**
         * Fallback widget id used when the intent has none; it is still passed to the dimensions
         * resolver.
         */
        const val INVALID_WIDGET_ID = -1
    }
}
