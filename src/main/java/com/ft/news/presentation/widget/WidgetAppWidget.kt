/*
 * Renders the widget with Glance from the app component's widget view model. The view model's UI
 * state is turned into a StateFlow in this call's coroutine scope. WidgetContent then draws the
 * latest value with the platform app widget id.
 */
package com.ft.news.presentation.widget

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import com.ft.news.app.App
import com.ft.news.presentation.widget.ui.WidgetContent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.stateIn

class WidgetAppWidget : GlanceAppWidget() {
    /**
     * Composes the content for the widget's exact current size.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        coroutineScope {
            val viewModel = (context.applicationContext as App).appComponent.widgetViewModel()
            // The suspending stateIn waits for the first state before returning, so the UI always
            // starts with real data.
            val uiState = viewModel.uiState
                .stateIn(this)

            // Converts the Glance id into the platform integer id that WidgetContent receives.
            val appWidgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)

            provideContent {
                WidgetContent(
                    state = uiState.collectAsState().value,
                    appWidgetId = appWidgetId,
                )
            }
        }
    }
}
