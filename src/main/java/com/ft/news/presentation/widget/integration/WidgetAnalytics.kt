package com.ft.news.presentation.widget.integration

/** Tracks widget analytics events. */
interface WidgetAnalytics {
    /**
     * dimensions defaults to null, so callers without a size can omit it.
     */
    fun track(action: WidgetTrackingAction, dimensions: WidgetDimensions? = null)
}
