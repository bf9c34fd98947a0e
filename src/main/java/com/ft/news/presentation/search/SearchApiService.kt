/*
 * Retrofit interface for paged news search and quote search, each call suspending until the
 * response body is parsed into its results type.
 */
package com.ft.news.presentation.search

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApiService {
    /**
     * With encoded = true the query is placed into the path as given, so callers must already
     * URL-encode it.
     */
    @GET("newssearch/{query}")
    suspend fun searchNews(
        @Path("query", encoded = true) query: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("v") v: Int,
    ): NewsSearchResults

    @GET("quotesearch/{query}")
    suspend fun searchQuotes(
        @Path("query", encoded = true) query: String,
        @Query("start") start: Int,
    ): QuotesSearchResults
}
