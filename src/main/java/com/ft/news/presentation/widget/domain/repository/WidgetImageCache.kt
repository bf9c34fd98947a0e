package com.ft.news.presentation.widget.domain.repository

/** Caches images for widget articles that are missing image bytes. */
interface WidgetImageCache {
    /**
     * Suspends, so call it from a coroutine; only articles without image bytes are affected.
     */
    suspend fun cacheMissingImages()
}
