/*
 * Retrofit GET to a full, caller-supplied URL, returning only the Response.
 */
package com.ft.news.data.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface EmailClicksTrackerService {

    @GET
    suspend fun ping(@Url url: String): Response<Void?>
}
