package com.ft.news.presentation.widget.domain.model

/** Presentation-owned article item for home-screen widget rendering. */
data class WidgetArticle(
    val uuid: String,
    val title: String,
    val image: ByteArray?,
)
