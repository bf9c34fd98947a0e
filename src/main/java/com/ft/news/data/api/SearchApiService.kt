/*
 * Retrofit interface for two suspend search calls: news results paged by start and limit, and
 * quote results paged by start.
 */
package com.ft.news.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApiService {

    @GET("newssearch/{query}")
    suspend fun searchNews(
        @Path(value = "query", encoded = true) query: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("v") v: Int
    ): NewsSearchResults

    @GET("quotesearch/{query}")
    suspend fun searchQuotes(
        @Path(value = "query", encoded = true) query: String,
        @Query("start") start: Int
    ): QuotesSearchResults

}
