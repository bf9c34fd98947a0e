/*
 * Sends Ktor's HTTP logging to Kermit at debug level under the "HttpClient" tag, recording request
 * and response headers but not bodies.
 */
package com.ft.networking.http

import co.touchlab.kermit.Logger as KermitLogger
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging

fun HttpClientConfig<*>.installCommonLogging() {
    install(Logging) {
        logger = object : Logger {
            override fun log(message: String) {
                KermitLogger.d(tag = "HttpClient") { message }
            }
        }
        level = LogLevel.HEADERS
    }
}
