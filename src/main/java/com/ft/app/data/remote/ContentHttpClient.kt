/*
 * Wraps a Ktor HttpClient in its own type, holding it unchanged.
 */
package com.ft.app.data.remote

import io.ktor.client.HttpClient

class ContentHttpClient(val client: HttpClient)
