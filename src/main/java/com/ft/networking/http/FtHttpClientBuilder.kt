/*
 * Builds Ktor clients with shared defaults: non-success responses become errors, headers are
 * logged and a fixed user agent is sent.
 */
package com.ft.networking.http

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.UserAgent

class FtHttpClientBuilder(
    private val userAgent: String
) {
    fun build(
        configure: HttpClientConfig<*>.() -> Unit = {}
    ): HttpClient =
        HttpClient {
            expectSuccess = true
            installCommonLogging()
            install(UserAgent) {
                agent = userAgent
            }
            // Caller configuration runs after the defaults, so it can reset expectSuccess or
            // install further plugins.
            configure()
        }
}
