package com.ft.news.presentation.widget.integration

import android.appwidget.AppWidgetManager
import android.content.Context

import javax.inject.Inject

private const val CELL_SIZE_DP = 70 // approximate cell size
/**
 * Example: 250 dp gives (250 + 30) / 70 - 1 = 3 cells. Integer division truncates, so 110 dp gives
 * 1 and 0 dp gives -1.
 */
private const val CELL_PADDING_DP = 30

/** Converts a raw AppWidget size (dp) to an approximate cell count. */
internal fun Int.toWidgetCellCount(): Int = (this + CELL_PADDING_DP) / CELL_SIZE_DP - 1

class WidgetDimensionsResolver @Inject constructor(
    context: Context,
) {
    private val appWidgetManager: AppWidgetManager =
        AppWidgetManager.getInstance(context)

    /** Resolves the widget size in cells using the live widget options, falling back to provider defaults. */
    fun resolve(appWidgetId: Int): WidgetDimensions {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val info = appWidgetManager.getAppWidgetInfo(appWidgetId)

        // Prefer live options         -> provider defaults   -> zero
        val dimensionInPx = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            .takeIf { it > 0 } ?: info?.minWidth ?: 0
        // An option that is missing or zero falls back to the provider's minHeight, and then to 0
        // when there is no provider info.
        val heightPx = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            .takeIf { it > 0 } ?: info?.minHeight ?: 0

        return WidgetDimensions(
            width = dimensionInPx.toWidgetCellCount(),
            height = heightPx.toWidgetCellCount(),
        )
    }
}
