/*
 * Holds the profile-configured HttpClient as a distinct injectable type.
 */
package com.ft.spoor.client.data.api

import io.ktor.client.HttpClient

internal class SpoorHttpClient(
    val client: HttpClient
)
