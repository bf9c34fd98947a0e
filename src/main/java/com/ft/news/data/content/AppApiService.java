/*
 * Declares the four HTTP calls the app makes to its API host; Retrofit resolves each relative path
 * against the base URL set in ContentModule, and keeps fixed query parameters in a path alongside
 * the @Query ones.
 */
package com.ft.news.data.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for the entire app
 */
public interface AppApiService {

    @FormUrlEncoded
    @POST("csso/getendpoint?env=Prod")
    Call<JSONObject> getCssoEndpoint(@Field("email") @NotNull String email);

    @FormUrlEncoded
    @POST("login")
    Call<JSONObject> login(@Field("username") @Nullable String email, @Field("password") @Nullable String plainTextPassword);

    @GET("getsubslevel")
    Call<JSONObject> getSubsLevel(@Query("hash") @NotNull String subscriptionHash, @Query("eid") @Nullable String eid);

    /**
     * Each id becomes its own repeated article[] query parameter, e.g. ids a and b add two
     * article[] entries after v=4.
     */
    @GET("articles?v=4")
    Call<JSONArray> getArticles(@Query("article[]") @NotNull String... articleIds);
}
