/*
 * Configures a Ktor client for the events API. It sets up JSON content negotiation with the given
 * Json instance and a default request that fixes HTTPS, the host, and JSON Content-Type and Accept
 * headers. It also installs the cookie plugin.
 */
package com.ft.spoor.client.data.api

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal fun HttpClientConfig<*>.installSpoorHttpClientProfile(json: Json) {
    installSpoorParser(json)
    installSpoorDefaultRequest()
    install(SpoorHttpClientCookies.Plugin)
}

private fun HttpClientConfig<*>.installSpoorDefaultRequest() {
    defaultRequest {
        url {
            // Relative URLs such as SpoorApi's ingest path are resolved against this protocol and
            // host.
            protocol = URLProtocol.HTTPS
            host = "events-api.example"
        }
        header(
            HttpHeaders.ContentType,
            ContentType.Application.Json,
        )
        header(
            HttpHeaders.Accept,
            ContentType.Application.Json,
        )
    }
}

private fun HttpClientConfig<*>.installSpoorParser(json: Json) {
    install(ContentNegotiation) {
        json(json)
    }
}
