/*
 * Sets up a Ktor client for content requests with three plugins: JSON decoding, error mapping and
 * a request timeout. The public installer calls three private steps on the same client config, and
 * each step installs one plugin. Responses are decoded with a lenient Json instance. Failures from
 * the client are turned into NetworkException values, so callers catch one exception family and
 * not Ktor's own types.
 */
package com.ft.app.data.remote

import com.ft.app.exception.NetworkException
import com.ft.networking.utils.isNetworkUnavailable
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.json.Json

fun HttpClientConfig<*>.installContentHttpClientProfile() {
    installContentParser()
    installResponseExceptionHandler()
    installContentTimeout()
}

private fun HttpClientConfig<*>.installContentParser() {
    install(ContentNegotiation) {
        json(Json {
            // Fields in the payload that the model lacks are skipped instead of failing decoding,
            // and with explicitNulls off, missing nullable fields decode as null.
            ignoreUnknownKeys = true
            explicitNulls = false
        })
    }
}

private fun HttpClientConfig<*>.installResponseExceptionHandler() {
    HttpResponseValidator {
        // Every branch throws, so the original exception never escapes as-is except for
        // cancellation. For example, a 404 ClientRequestException becomes NotFound and a 403
        // becomes Unknown wrapping the original.
        handleResponseExceptionWithRequest { e, _ ->
            throw when {
                e is HttpRequestTimeoutException -> NetworkException.Timeout
                e is ClientRequestException -> {
                    when (e.response.status) {
                        HttpStatusCode.NotFound -> NetworkException.NotFound
                        HttpStatusCode.NotAcceptable -> NetworkException.NotAcceptable
                        HttpStatusCode.BadRequest -> NetworkException.BadRequest
                        else -> NetworkException.Unknown(e)
                    }
                }
                e is ServerResponseException -> {
                    when (e.response.status) {
                        HttpStatusCode.InternalServerError -> NetworkException.InternalServerError
                        else -> NetworkException.Unknown(e)
                    }
                }
                // TimeoutCancellationException is a subclass of CancellationException, so it must
                // be tested before the next branch or it would be rethrown as a plain cancellation
                // instead of Timeout.
                e is TimeoutCancellationException -> NetworkException.Timeout
                // Other cancellations are rethrown unchanged, so coroutine cancellation is not
                // reported as a network error.
                e is CancellationException -> throw e
                // Checked only after all type matches, so it sees just exceptions that none of the
                // branches above claimed.
                e.isNetworkUnavailable() -> NetworkException.NoInternet
                else -> NetworkException.Unknown(e)
            }
        }
    }
}

private fun HttpClientConfig<*>.installContentTimeout() {
    install(HttpTimeout) {
        // Limits the whole request to 60 seconds; exceeding it raises HttpRequestTimeoutException,
        // which the handler above maps to Timeout.
        requestTimeoutMillis = 60_000
    }
}
