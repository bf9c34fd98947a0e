/*
 * Turns persisted store models back into manager and properties domain objects, copying each field
 * across. Pending-event properties are stored as a JsonObject, and asMap converts them into a
 * plain nested Map. In that map, nested objects become maps and primitives become String, Boolean,
 * Long or Double. This reverses the domain-to-data transform, except that arrays come back holding
 * only objects.
 */
package com.ft.spoor.client.data.store

import com.ft.spoor.client.data.store.model.InternalPropertiesModel
import com.ft.spoor.client.data.store.model.PendingEventModel
import com.ft.spoor.client.data.store.model.WebAppPropertiesModel
import com.ft.spoor.client.manager.InternalProperties
import com.ft.spoor.client.manager.PendingEvent
import com.ft.spoor.client.properties.WebAppProperties

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

internal fun InternalPropertiesModel.transform() = InternalProperties(
    spoorId = spoorId,
    rootId = rootId
)

internal fun WebAppPropertiesModel.transform() = WebAppProperties(
    webAppVersion = webAppVersion,
    spoorId = spoorId,
    appMode = appMode
)

internal fun List<PendingEventModel>.transform() = map { model ->
    PendingEvent(
        id = model.id,
        rootId = model.rootId,
        category = model.category,
        action = model.action,
        properties = model.properties.asMap(),
        createdAt = model.createdAt,
        isOffline = model.isOffline
    )
}

/**
 * JsonNull is itself a JsonPrimitive, so it goes through asAny and comes out as null. Each array
 * element that is not an object becomes a null entry, so the list keeps its length.
 */
internal fun JsonObject.asMap(): Map<String, Any?> =
    mapValues { (_, value) ->
        when (value) {
            is JsonObject -> value.asMap()
            is JsonPrimitive -> value.asAny()
            // Only object elements are kept; anything else becomes null
            is JsonArray -> value.map { (it as? JsonObject)?.asMap() }
            else -> null
        }
    }

private fun JsonElement.asAny(): Any? =
    when {
        // A quoted value keeps its text even when it looks like a number, so "5" stays a String.
        // Unquoted content is tried as a boolean first, then as a whole number, then as a
        // floating-point number: 3 gives Long 3, 3.5 gives Double 3.5, and JsonNull matches none
        // of these and gives null.
        jsonPrimitive.isString -> jsonPrimitive.contentOrNull
        else -> jsonPrimitive.booleanOrNull
            ?: jsonPrimitive.longOrNull
            ?: jsonPrimitive.doubleOrNull
    }
