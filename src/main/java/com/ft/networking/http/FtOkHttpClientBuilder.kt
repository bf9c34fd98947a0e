/*
 * Wraps OkHttp's builder with chainable setters that each return this wrapper, so settings build
 * up in one OkHttpClient.Builder until build produces the client.
 */
package com.ft.networking.http

import okhttp3.ConnectionPool
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class FtOkHttpClientBuilder {
    private val builder = OkHttpClient.Builder()

    fun addInterceptor(interceptor: Interceptor) = apply {
        builder.addInterceptor(interceptor)
    }

    /**
     * Interceptors are added in iteration order after any added earlier, and OkHttp runs
     * application interceptors in that order.
     */
    fun addInterceptors(interceptors: Iterable<Interceptor>) = apply {
        interceptors.forEach { builder.addInterceptor(it) }
    }

    fun cookieJar(cookieJar: CookieJar) = apply {
        builder.cookieJar(cookieJar)
    }

    fun dispatcher(dispatcher: Dispatcher) = apply {
        builder.dispatcher(dispatcher)
    }

    fun connectionPool(connectionPool: ConnectionPool) = apply {
        builder.connectionPool(connectionPool)
    }

    fun build(): OkHttpClient {
        return builder.build()
    }
}
