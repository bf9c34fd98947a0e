/*
 * Asks Glance to re-render every placed instance of WidgetAppWidget using the injected context,
 * suspending until the update calls return.
 */
package com.ft.news.presentation.widget.integration

import android.content.Context

import androidx.glance.appwidget.updateAll

import com.ft.news.presentation.widget.WidgetAppWidget

import javax.inject.Inject

internal class GlanceWidgetUpdateNotifier @Inject constructor(
    private val context: Context,
) : WidgetUpdateNotifier {
    override suspend fun updateAll() {
        WidgetAppWidget().updateAll(context)
    }
}
