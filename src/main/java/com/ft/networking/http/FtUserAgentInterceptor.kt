package com.ft.networking.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the User-Agent that [UserAgentProvider] builds on every request.
 */
class FtUserAgentInterceptor(
    private val userAgentProvider: UserAgentProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgentProvider.provide()).build())
}
