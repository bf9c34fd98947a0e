/*
 * A tracked event queued for pushing; isOffline records whether connectivity was missing when the
 * event was created.
 */
package com.ft.spoor.client.manager

import kotlin.time.Instant

public data class PendingEvent(
    val id: String,
    val rootId: String?,
    val category: String,
    val action: String,
    val properties: Map<String, Any?>,
    val createdAt: Instant,  // When the event was created
    val isOffline: Boolean,
)
