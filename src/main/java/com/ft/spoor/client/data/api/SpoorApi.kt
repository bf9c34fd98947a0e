/*
 * Posts a single event body to the ingest endpoint; the host, JSON headers and serialization come
 * from the injected client's configuration.
 */
package com.ft.spoor.client.data.api

import com.ft.spoor.client.data.api.model.IngestEventDto
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody

internal class SpoorApi(
    private val httpClient: HttpClient,
) {

    suspend fun postEvent(type: String, body: IngestEventDto?) {
        httpClient.post("ingest?type=$type") {
            setBody(body)
        }
    }
}
