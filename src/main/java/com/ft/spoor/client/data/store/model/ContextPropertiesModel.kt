/*
 * Wraps a single JSON object of context properties so kotlinx.serialization can encode and decode
 * it.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class ContextPropertiesModel(val properties: JsonObject)
