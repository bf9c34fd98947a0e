/*
 * Retrofit GET to the relative "policies" endpoint, with app versions, screen height and fruitcake
 * as query parameters; the response is typed JSONObject.
 */
package com.ft.news.data.api

import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PolicyEngineService {

    @GET("policies")
    suspend fun policies(
        @Query("v") webAppVersion: String,
        @Query("screen") screenHeight: Int,
        @Query("fruitcake") fruitcake: String,
        @Query("ft-app-android") androidAppVersion: String
    ): Response<JSONObject>
}
