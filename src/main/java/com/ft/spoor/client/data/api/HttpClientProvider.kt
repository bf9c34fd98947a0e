/*
 * Builds the Ktor HttpClient with logging, JSON parsing, default request settings, and the user
 * agent and cookie plugins.
 */
package com.ft.spoor.client.data.api

import io.ktor.client.HttpClient
import io.ktor.client.plugins.UserAgent
import kotlinx.serialization.json.Json

internal class HttpClientProvider(
    private val userAgentProvider: UserAgentProvider
) {
    fun provide(
        json: Json
    ): HttpClient {
        return HttpClient {
            // With expectSuccess set, non-success status codes make calls throw instead of
            // returning the response.
            expectSuccess = true
            installLogging()
            installParser(json)
            defaultRequest()
            install(UserAgent) {
                // The agent string is computed once, when the client is built.
                agent = userAgentProvider.provide()
            }
            install(HttpClientCookies)
        }
    }
}
