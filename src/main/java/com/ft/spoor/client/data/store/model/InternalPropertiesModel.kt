/*
 * Holds a required spoorId and a nullable rootId, which kotlinx.serialization encodes and decodes
 * together.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable

@Serializable
internal data class InternalPropertiesModel(
    val spoorId: String,
    val rootId: String?
)
