/*
 * Builds a new Ktor HttpClient on every call, configured by the logging, parsing, default-request
 * and exception-handling helpers.
 */
package com.ft.app.data.remote

import io.ktor.client.HttpClient

object HttpClientProvider {
    fun provide(): HttpClient {
        return HttpClient {
            // Non-2xx responses throw instead of returning.
            expectSuccess = true

            installLogging()

            installParser()

            defaultRequest()

            installResponseExceptionHandler()
        }
    }
}
