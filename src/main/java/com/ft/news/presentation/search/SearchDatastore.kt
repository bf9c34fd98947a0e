/*
 * Reads stored search history as a suspend call; the result may be null.
 */
package com.ft.news.presentation.search

interface SearchDatastore {
    suspend fun history(): List<String>?
}
