/*
 * Wraps one JSON object under the field ammit so kotlinx.serialization can encode and decode it.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class FeatureFlagsModel(val ammit: JsonObject)
