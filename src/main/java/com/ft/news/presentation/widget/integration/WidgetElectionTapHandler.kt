/*
 * Handles a widget tap by logging a click event with the resolved dimensions for that widget ID,
 * then returning the intent the home intent factory builds.
 */
package com.ft.news.presentation.widget.integration

import android.content.Context
import android.content.Intent
import javax.inject.Inject

class WidgetElectionTapHandler @Inject constructor(
    private val analytics: WidgetAnalytics,
    private val dimensionsResolver: WidgetDimensionsResolver,
    private val homeIntentFactory: WidgetHomeIntentFactory
) {
    fun handle(
        context: Context,
        appWidgetId: Int
    ): Intent {
        // Tracking runs before the intent is built, so the click is logged whatever the caller
        // does with the returned intent.
        analytics.track(
            WidgetTrackingAction.CLICK,
            dimensionsResolver.resolve(appWidgetId)
        )
        return homeIntentFactory.create(context)
    }
}
