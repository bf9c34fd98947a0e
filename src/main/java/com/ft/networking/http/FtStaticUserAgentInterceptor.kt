package com.ft.networking.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the given User-Agent on every request.
 */
class FtStaticUserAgentInterceptor(
    private val userAgent: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
