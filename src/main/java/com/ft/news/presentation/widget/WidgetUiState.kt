/*
 * Models what the widget renders: either articles with optional election results, or an empty
 * state. Both carry a flag for whether a refresh is in progress.
 */
package com.ft.news.presentation.widget

import com.ft.elections.model.NationalElectionResults
import com.ft.news.presentation.widget.domain.model.WidgetArticle

sealed interface WidgetUiState {
    val isRefreshing: Boolean

    data class Content(
        val articles: List<WidgetArticle>,
        val election: NationalElectionResults? = null,
        override val isRefreshing: Boolean,
    ) : WidgetUiState

    data class Empty(
        override val isRefreshing: Boolean,
    ) : WidgetUiState
}
