/*
 * Ktor client plugin that attaches cookies to every outgoing request. Installing it registers an
 * interceptor in the request pipeline's State phase. At the time of each request, the interceptor
 * reads HttpCookiesProvider.provide() and adds each returned name and value pair as a cookie.
 */
package com.ft.spoor.client.data.api

import com.ft.networking.http.HttpCookiesProvider
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.cookie
import io.ktor.util.AttributeKey

/**
 * Adds the cookies from [HttpCookiesProvider] to every request.
 */
internal class SpoorHttpClientCookies private constructor() {

    companion object Plugin : HttpClientPlugin<Unit, SpoorHttpClientCookies> {
        override val key: AttributeKey<SpoorHttpClientCookies> = AttributeKey("SpoorHttpClientCookies")

        /**
         * No configuration is taken, so the block is ignored and a fresh instance is returned.
         */
        override fun prepare(block: Unit.() -> Unit): SpoorHttpClientCookies {
            return SpoorHttpClientCookies()
        }

        override fun install(plugin: SpoorHttpClientCookies, scope: HttpClient) {
            // add cookies to request state
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                HttpCookiesProvider.provide().forEach { cookie ->
                    context.cookie(cookie.name, cookie.value)
                }
                proceed()
            }
        }
    }
}
