/*
 * Gathers Retrofit settings through chainable setters, then hands back the underlying
 * Retrofit.Builder rather than a Retrofit, so callers finish it, for example by adding a base URL.
 */
package com.ft.networking.http

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

class FtRetrofitBuilder {
    private val builder = Retrofit.Builder()

    fun client(httpClient: OkHttpClient) = apply {
        builder.client(httpClient)
    }

    fun addConverterFactory(factory: Converter.Factory) = apply {
        builder.addConverterFactory(factory)
    }

    /**
     * Factories are added in iteration order, which Retrofit consults first to last.
     */
    fun addConverterFactories(factories: Iterable<Converter.Factory>) = apply {
        factories.forEach { builder.addConverterFactory(it) }
    }

    fun validateEagerly(validateEagerly: Boolean) = apply {
        builder.validateEagerly(validateEagerly)
    }

    fun build(): Retrofit.Builder {
        return builder
    }
}
