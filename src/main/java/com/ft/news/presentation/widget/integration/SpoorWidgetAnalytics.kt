/*
 * Sends each widget tracking action to Spoor as a non-UI event in the home-screen-widget category.
 * The event action is the action's value, and its property map always holds widgetType.
 */
package com.ft.news.presentation.widget.integration

import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent

import javax.inject.Inject

internal class SpoorWidgetAnalytics @Inject constructor() : WidgetAnalytics {
    override fun track(action: WidgetTrackingAction, dimensions: WidgetDimensions?) {
        Spoor.track(
            NonUIEvent(
                CATEGORY,
                action.value,
                mutableMapOf("widgetType" to WIDGET_TYPE).apply {
                    // Width and height are added only when dimensions are known; for example, 4x2
                    // gives width 4 and height 2.
                    if (dimensions != null) {
                        put("width", dimensions.width.toString())
                        put("height", dimensions.height.toString())
                    }
                },
            )
        )
    }

    private companion object {
        const val CATEGORY = "home-screen-widget"
        const val WIDGET_TYPE = "frontPageClassic"
    }
}
