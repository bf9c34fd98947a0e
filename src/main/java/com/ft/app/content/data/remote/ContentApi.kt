/*
 * Downloads a remote asset as raw bytes through the injected Ktor client.
 */
package com.ft.app.content.data.remote

import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes

class ContentApi(
    private val httpClient: HttpClient
) {

    /**
     * Suspends until the whole response body has been read, so the asset is held fully in memory.
     */
    suspend fun fetchAsset(url: String): ByteArray =
        httpClient
            .prepareGet {
                url(urlString = url)
            }
            .execute()
            .readBytes()

}
