/*
 * Turns domain objects into serializable store models before they are persisted. A pending event's
 * property map becomes a JsonObject through recursive asJsonElement. Maps recurse, strings,
 * numbers and booleans become primitives, lists become arrays, and null becomes JsonNull. Any
 * other value is logged and stored as JsonNull, so the conversion carries on instead of throwing.
 */
package com.ft.spoor.client.data.store

import co.touchlab.kermit.Logger

import com.ft.spoor.client.data.store.model.InternalPropertiesModel
import com.ft.spoor.client.data.store.model.PendingEventModel
import com.ft.spoor.client.data.store.model.SystemPropertiesModel
import com.ft.spoor.client.data.store.model.UserIdentifierModel
import com.ft.spoor.client.data.store.model.WebAppPropertiesModel
import com.ft.spoor.client.manager.InternalProperties
import com.ft.spoor.client.manager.PendingEvent
import com.ft.spoor.client.properties.SystemProperties
import com.ft.spoor.client.properties.UserIdentifier
import com.ft.spoor.client.properties.WebAppProperties

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun InternalProperties.transform() = InternalPropertiesModel(
    spoorId = spoorId,
    rootId = rootId
)

internal fun SystemProperties.transform() = SystemPropertiesModel(
    product = product,
    buildType = buildType,
    isLiveEnvironment = isLiveEnvironment
)

internal fun WebAppProperties.transform() = WebAppPropertiesModel(
    webAppVersion = webAppVersion,
    spoorId = spoorId,
    appMode = appMode
)

internal fun UserIdentifier.transform() = UserIdentifierModel(
    secureSessionId = secureSessionId,
)

internal fun PendingEvent.transform() = PendingEventModel(
    id = id,
    rootId = rootId,
    category = category,
    action = action,
    properties = properties.transform(),
    createdAt = createdAt,
    isOffline = isOffline
)

/**
 * Keys are kept as they are, and each value is converted on its own: mapOf("a" to 1, "b" to
 * listOf(true, null)) gives {"a":1,"b":[true]}.
 */
internal fun Map<String, Any?>.transform(): JsonObject =
    mapValues { it.value.asJsonElement() }
        .let { JsonObject(it) }

@Suppress("UNCHECKED_CAST")
private fun Any?.asJsonElement(): JsonElement =
    when (this) {
        is Map<*, *> -> (this as? Map<String, Any?>)?.transform()
        is Comparable<*> -> asJsonPrimitive()
        is List<*> -> asJsonArray()
        null -> JsonNull
        else -> null
    } ?: notSupportedValue(this)

private fun Comparable<*>.asJsonPrimitive(): JsonPrimitive? =
    when (this) {
        is String -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        else -> null
    }

// Null list entries are dropped
private fun List<Any?>.asJsonArray(): JsonArray = JsonArray(
    mapNotNull { it?.asJsonElement() }
)

/**
 * Logs the value's text under the StoreMapper tag and returns JsonNull, so a single bad property
 * does not stop the rest of the map from converting.
 */
private fun notSupportedValue(value: Any?): JsonElement {
    Logger.e(tag = "StoreMapper") { "The value \"${value.toString()}\" is not supported" }
    return JsonNull
}
