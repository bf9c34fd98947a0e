/*
 * `provide` returns a Ktor client that throws on non-2xx responses, configured by the
 * `installLogging`, `installParser`, `defaultRequest`, `installResponseExceptionHandler` and
 * `installTimeout` helpers in that order.
 */
package com.ft.app.data.remote

import io.ktor.client.HttpClient

object ContentHttpClientProvider {
    // A new client is built on every access.
    private val httpClient: HttpClient
        get() = HttpClient {
            expectSuccess = true
            installLogging()
            installParser()
            defaultRequest()
            installResponseExceptionHandler()
            installTimeout()
        }

    fun provide(): HttpClient {
        return httpClient
    }
}
