/*
 * Widget width and height; the resolver fills both with approximate cell counts.
 */
package com.ft.news.presentation.widget.integration

data class WidgetDimensions(
    val width: Int,
    val height: Int,
)
