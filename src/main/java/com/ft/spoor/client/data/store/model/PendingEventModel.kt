/*
 * Serializable record of a pending event with identifiers, creation time and an offline flag.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlin.time.Instant

/**
 * Properties hold any JSON object, and rootId may be null.
 */
@Serializable
internal data class PendingEventModel(
    val id: String,
    val rootId: String?,
    val category: String,
    val action: String,
    val properties: JsonObject,
    val createdAt: Instant,
    val isOffline: Boolean
)
