/*
 * Sends a HEAD request to a URL the caller gives, returning only the status and headers.
 */
package com.ft.news.data.api

import retrofit2.Response
import retrofit2.http.HEAD
import retrofit2.http.Url

interface ContentRedirectResolverService {
    @HEAD
    suspend fun resolve(@Url url: String): Response<Void?>
}
