/*
 * Retrofit calls to an image service that return a scaled-down image, either converted to a Bitmap
 * or as a raw body. Every path fixes source and fit in the query string, while width, height and
 * dpr are optional, because Retrofit leaves out a query parameter whose value is null.
 */
package com.ft.news.data.api

import android.graphics.Bitmap
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ImageService {

    /**
     * Puts "ftcms:" before the id in the path, unlike the raw variants, which take the segment as
     * given.
     */
    @GET("__origami/service/image/v2/images/raw/ftcms:{imageId}?source=fruitcake&fit=scale-down")
    suspend fun getBitmapImage(
        @Path("imageId") imageId: String,
        @Query("width") width: Int?,
        @Query("height") height: Int?,
        @Query("dpr") dpr: Int?
    ): Response<Bitmap>

    /**
     * imageUrl is percent-encoded as a single path segment, so slashes inside it are sent encoded.
     */
    @GET("__origami/service/image/v2/images/raw/{imageUrl}?source=fruitcake&fit=scale-down")
    suspend fun getRawImage(
        @Path("imageUrl") imageUrl: String,
        @Query("width") width: Int?,
        @Query("height") height: Int?,
        @Query("dpr") dpr: Int?
    ): Response<ResponseBody>

    /**
     * Retrofit sends these as ordinary request headers, and they take effect only if something in
     * the client reads them.
     */
    @Headers(
            "CONNECT_TIMEOUT:5000",
            "READ_TIMEOUT:5000",
            "WRITE_TIMEOUT:5000")
    @GET("__origami/service/image/v2/images/raw/{imageId}?source=fruitcake&fit=scale-down")
    suspend fun getRawImageWithTimeout(
        @Path("imageId") imageId: String,
        @Query("width") width: Int?,
        @Query("height") height: Int?,
        @Query("dpr") dpr: Int?
): Response<ResponseBody>

}
