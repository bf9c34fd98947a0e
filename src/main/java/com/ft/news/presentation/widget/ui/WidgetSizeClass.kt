/*
 * Sorts a widget's dp size into one of three layout classes, with width checked first.
 */
package com.ft.news.presentation.widget.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class WidgetSizeClass {
    COMPACT,
    NARROW,
    REGULAR,
    ;

    companion object {
        private val REGULAR_HEADER_MIN_WIDTH = 250.dp
        private val NARROW_LAYOUT_MIN_HEIGHT = 250.dp

        /**
         * For example, 300 by 300 gives REGULAR, 200 by 260 gives NARROW, and 200 by 200 gives
         * COMPACT.
         */
        fun from(width: Dp, height: Dp): WidgetSizeClass = when {
            width >= REGULAR_HEADER_MIN_WIDTH -> REGULAR
            height >= NARROW_LAYOUT_MIN_HEIGHT -> NARROW
            else -> COMPACT
        }
    }
}
