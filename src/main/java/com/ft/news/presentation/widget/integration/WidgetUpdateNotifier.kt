/*
 * Contract for a suspending update of all widgets, so callers need a coroutine.
 */
package com.ft.news.presentation.widget.integration

interface WidgetUpdateNotifier {
    suspend fun updateAll()
}
