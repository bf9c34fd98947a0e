package com.ft.networking.http

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Network client to download artwork bitmaps.
 *
 * The client allows up to 64 concurrent requests, also per host,
 * and keeps up to 64 idle connections alive for 5 minutes,
 * which suits batch processing of requests.
 *
 * To download bitmaps, [download] method can be used.
 */
class FtArtworkBitmapDownloader(context: Context) {
    private val httpClient: OkHttpClient
    init {
        // The dispatcher and the pool share one limit, so each concurrent request can keep its own
        // idle connection.
        val maxRequestsCount = 64
        httpClient = FtOkHttpClientBuilder()
            .dispatcher(
                Dispatcher().apply {
                    maxRequests = maxRequestsCount
                    maxRequestsPerHost = maxRequestsCount
                }
            )
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = maxRequestsCount,
                    keepAliveDuration = 5,
                    timeUnit = TimeUnit.MINUTES
                )
            )
            .addInterceptor(
                FtStaticUserAgentInterceptor(
                    userAgent = FtAndroidWrapperUserAgentProvider(context).userAgent()
                )
            )
            .build()
    }

    fun download(
        url: String,
    ): Bitmap? {
        val request = Request.Builder()
            .url(url)
            .build()

        // This is a blocking call. The use block closes the response even if decoding throws.
        return httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // A non-2xx code throws, so a null result only means there was no body or the
                // bytes would not decode.
                throw IOException("Unexpected HTTP ${response.code}")
            }
            val responseBody = response.body ?: return null
            responseBody.byteStream()?.use { responseStream ->
                BitmapFactory.decodeStream(responseStream)
            }
        }
    }
}
