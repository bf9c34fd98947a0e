package com.ft.news.presentation.widget.integration

/**
 * refresh does not suspend, so callers cannot wait for the refresh to finish.
 */
interface WidgetContentRefresher {
    /** Triggers a refresh of the widget content. */
    fun refresh()
}
