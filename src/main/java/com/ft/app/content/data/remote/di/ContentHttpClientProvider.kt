/*
 * Builds the HTTP client for content requests by deriving it from the shared client with extra
 * default headers added by the private extension below.
 */
package com.ft.app.content.data.remote.di

import com.ft.app.data.remote.HttpClientProvider
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

object ContentHttpClientProvider {

    /**
     * config returns a new client, so the shared client's own settings stay unchanged.
     */
    fun provide(): HttpClient =
        HttpClientProvider
            .provide()
            .config { defaultRequest() }

}

// Adds the Accept headers sent with every content request
private fun HttpClientConfig<*>.defaultRequest() {

    defaultRequest {
        // Both header calls append, so each request carries two Accept values: JSON and any image
        // type.
        header(key = HttpHeaders.Accept, value = ContentType.Application.Json)
        header(key = HttpHeaders.Accept, value = ContentType.Image.Any)
    }

}
