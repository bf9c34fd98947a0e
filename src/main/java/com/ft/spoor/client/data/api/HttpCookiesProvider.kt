/*
 * Supplies the cookies for each request; it returns an empty list, so no cookies are added.
 */
package com.ft.spoor.client.data.api

import io.ktor.http.Cookie

internal object HttpCookiesProvider {
    fun provide(): List<Cookie> {
        return listOf()
    }
}
