/*
 * Supplies Ktor cookie values; provide always returns an empty list.
 */
package com.ft.networking.http

import io.ktor.http.Cookie

object HttpCookiesProvider {

    fun provide(): List<Cookie> {
        return emptyList()
    }
}
