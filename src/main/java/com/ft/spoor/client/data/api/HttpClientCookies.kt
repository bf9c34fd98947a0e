/*
 * Ktor client plugin that, once installed, adds the cookies returned by HttpCookiesProvider to
 * every outgoing request.
 */
package com.ft.spoor.client.data.api

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.cookie
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

internal class HttpClientCookies private constructor() {
    internal companion object Plugin : HttpClientPlugin<Unit, HttpClientCookies>{

        override val key: AttributeKey<HttpClientCookies> = AttributeKey("HttpClientCookies")

        /**
         * The configuration block is never run, since the plugin has no settings.
         */
        override fun prepare(block: Unit.() -> Unit): HttpClientCookies {
            return HttpClientCookies()
        }

        override fun install(plugin: HttpClientCookies, scope: HttpClient) {
            // Runs in the State phase of each request and reads the cookie list anew each time. An
            // empty list adds no cookies.
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                HttpCookiesProvider.provide().forEach { cookie ->
                    context.cookie(cookie.name, cookie.value)
                }
            }
        }

    }

}
