/*
 * Pairs the generated spoorId with the current rootId, which may be null.
 */
package com.ft.spoor.client.manager

public data class InternalProperties(
    val spoorId: String,
    val rootId: String?,
)
