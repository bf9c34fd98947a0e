/*
 * Configuration extensions for a Ktor client: logging routed to Kermit, a default HTTPS host with
 * JSON headers, and content negotiation using the passed-in Json instance. HttpClientProvider
 * applies them when it builds its client.
 */
@file:JvmName("HttpClientProviderKt")

package com.ft.spoor.client.data.api

import co.touchlab.kermit.Logger as KermitLogger
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal fun HttpClientConfig<*>.installLogging() {
    install(Logging) {
        logger = object : Logger {
            override fun log(message: String) {
                KermitLogger.d("HttpClient") { message }
            }
        }
        // ALL writes request and response headers and bodies to the debug log under the
        // "HttpClient" tag.
        level = LogLevel.ALL
    }
}

internal fun HttpClientConfig<*>.defaultRequest() {
    defaultRequest {
        // Requests made with relative paths are sent over HTTPS to this host.
        url {
            protocol = URLProtocol.HTTPS
            host = "events.example"
        }
        header(HttpHeaders.ContentType, ContentType.Application.Json)
        header(HttpHeaders.Accept, ContentType.Application.Json)
    }
}

internal fun HttpClientConfig<*>.installParser(json: Json) {
    install(ContentNegotiation) {
        json(json)
    }
}
