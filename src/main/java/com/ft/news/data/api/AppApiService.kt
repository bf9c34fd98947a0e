/*
 * Declares the Retrofit calls the app makes to its API host, each a suspend function resolved
 * against the base URL it was built with. Every call returns a Response, so non-2xx statuses
 * arrive as values to inspect rather than as exceptions. Bodies are org.json objects or arrays,
 * which needs a matching converter on the builder. Form-encoded POST and PUT calls send their
 * @Field values as the request body, while GET calls pass data in the path and query string.
 */
package com.ft.news.data.api

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AppApiService {
    /**
     * These paths have no leading slash, so they append to any path in the base URL instead of
     * replacing it; booleans are sent as "true" or "false".
     */
    @POST("myft/appinstant")
    @FormUrlEncoded
    suspend fun setAppInstantStatus(@Field("status") status: Boolean): Response<JSONObject?>

    @GET("myft/appinstant")
    suspend fun getAppInstantStatus(): Response<JSONObject?>

    @POST("users/email/v1")
    @FormUrlEncoded
    suspend fun signupCheckEmail(@Field("email") email: String?): Response<JSONObject?>

    @POST("iab/v1/account")
    @FormUrlEncoded
    suspend fun signupCreateAccount(
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("first_name") first_name: String?,
        @Field("last_name") last_name: String?,
    ): Response<JSONObject?>

    @POST("iab/v1/subscription")
    @FormUrlEncoded
    suspend fun signupCreateSubscription(
        @Field("uid") uid: String?,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("first_name") first_name: String?,
        @Field("last_name") last_name: String?,
        @Field("billing_purchase") billing_purchase: String?,
        @Field("apps_flyer_id") apps_flyer_id: String?,
    ): Response<JSONObject?>

    /**
     * The uid fills the {uid} path segment, URL-encoded, while the purchase and AppsFlyer id go in
     * the form body.
     */
    @FormUrlEncoded
    @POST("iab/v1/subscription/{uid}")
    suspend fun signupUpdateSubscription(
        @Path("uid") uid: String,
        @Field("billing_purchase") billing_purchase: String,
        @Field("apps_flyer_id") apps_flyer_id: String,
    ): Response<JSONObject?>

    @FormUrlEncoded
    @POST("iab/v1/subscriptions/transition")
    suspend fun iabSubscriptionTransition(
        @Field("uid") uid: String,
        @Field("old_purchase_token") oldPurchaseToken: String,
        @Field("transition_type") transitionType: String,
        @Field("purchase_data") purchaseData: String,
        @Field("apps_flyer_id") apps_flyer_id: String,
    ): Response<JSONObject?>

    @FormUrlEncoded
    @POST("envoyusersubscriptions/{env}/v1")
    suspend fun envoyUserSubscriptions(
        @Path("env") env: String,
        @Field("session") session: String?,
        @Field("uuid") uuid: String?,
        @Field("tz") tz: String,
        @Field("topic") topic: String,
    ): Response<JSONObject?>

    @FormUrlEncoded
    @PUT("users/{uid}/profile/v1")
    suspend fun storeProfile(
        @Path("uid") uid: String,
        @Field("auth_token") authToken: String,
        @Field("industry_code") industryCode: String,
        @Field("position_code") positionCode: String,
        @Field("responsibility_code") responsibilityCode: String,
        @Field("enhancement") enhancement: Boolean,
        @Field("marketing") marketing: Boolean,
        @Field("year_of_birth") yearOfBirth: Int,
    ): Response<JSONObject?>

    /**
     * A null cachekey drops that query parameter, and updated is sent as its decimal number.
     */
    @GET("article")
    suspend fun getArticle(
        @Query("v") v: Int,
        @Query("uuid") uuid: String,
        @Query("cachekey") cachekey: String?,
        @Query("iframes") iframes: String,
        @Query("updated") updated: Long,
    ): Response<JSONObject?>

    /**
     * Each array element becomes its own article[] parameter, so two ids give
     * article[]=a&article[]=b.
     */
    @GET("articles")
    suspend fun getArticles(
        @Query("v") v: Int,
        @Query("article[]") articleIds: Array<String>,
    ): Response<JSONArray?>

    /**
     * For version 3 and uuid abc the path becomes __content/v3/article/abc; a null
     * liveBlogPostCount leaves out that parameter.
     */
    @GET("__content/v{version}/article/{uuid}")
    suspend fun getContentPipelineArticle(
        @Path("version") version: Int,
        @Path("uuid") uuid: String,
        @Query("useVanities") useVanities: Boolean,
        @Query("liveBlogPostCount") liveBlogPostCount: Int?,
        @Query("testContent") testContent: Boolean,
        @Query("useContentTree") articleUseContentTree: Boolean,
    ): Response<JSONObject?>

    @GET
    suspend fun getStructure(@Url url: String): Response<JSONObject?>
}
