/*
 * Snapshot of what the widget shows: its articles and whether a refresh is running.
 */
package com.ft.news.presentation.widget.domain.model

data class WidgetContent(
    val articles: List<WidgetArticle>,
    val isRefreshing: Boolean,
)
