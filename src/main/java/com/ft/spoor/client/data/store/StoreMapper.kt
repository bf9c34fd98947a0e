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
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * A collection of top-level functions aimed to map a type to its corresponding model
 * */

internal fun InternalProperties.transform() = InternalPropertiesModel(spoorId, rootId)

/**
 * Inverse of the mapping above; both directions copy only spoorId and rootId.
 */
internal fun InternalPropertiesModel.transform() = InternalProperties(spoorId, rootId)

internal fun SystemProperties.transform() = SystemPropertiesModel(product, buildType, isLiveEnvironment)

internal fun WebAppProperties.transform() = WebAppPropertiesModel(webAppVersion, spoorId)

internal fun WebAppPropertiesModel.transform() = WebAppProperties(webAppVersion, spoorId)

internal fun UserIdentifier.transform() = UserIdentifierModel(sessionId, secureSessionId)

internal fun List<PendingEventModel>.transform() = map { event ->
    PendingEvent(
        id = event.id,
        rootId = event.rootId,
        category = event.category,
        action = event.action,
        properties = event.properties.transform(),
        createdAt = event.createdAt,
        isOffline = event.isOffline
    )
}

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
 * Maps the [Map] into a suit [JsonObject].
 * See a list of supported values at the [asJson] function
 * */
fun Map<String, Any>.transform(): JsonObject = JsonObject(mapValues { it.value.asJson() })

/**
 * Parses the current true value to a suit [JsonElement].
 * See a list of supported values at the [transform] functions.
 * */
private fun Any?.asJson(): JsonElement = when (this) {
    is Map<*, *> -> @Suppress("UNCHECKED_CAST") (this as? Map<String, Any>)?.transform()
    is Comparable<*> -> transform()
    is List<*> -> transformList()
    // Any other value, including a Comparable that is not a String, Number or Boolean, falls
    // through to the elvis below. It becomes a logged JsonNull, so this mapping never throws.
    null -> JsonNull
    else -> null
} ?: notSupportedValue()

/**
 * Whilst Kotlin isn't able to maintain the type of [Comparable] when extending the property,
 * a check is manually made to assure we are mapping the correct primitive type
 * */
private fun Comparable<*>.transform(): JsonPrimitive? = when (this) {
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    else -> null
}

/**
 * Maps the [List] into a suit [JsonArray]
 * */
private fun List<*>.transformList(): JsonArray {
    // Null elements are dropped, so [1, null, 2] becomes [1, 2]. Unsupported elements stay as
    // JsonNull and keep their position.
    return JsonArray(mapNotNull { it?.asJson() })
}

/**
 * Maps the [JsonObject] into a suit [Map]
 * */
private fun JsonObject.transform(): Map<String, Any?> =
    mapValues { (_, value) ->
        return@mapValues when (value) {
            is JsonObject -> value.transform()
            is JsonPrimitive -> value.transform()
            is JsonArray -> value.map { it.toValue() }
        }
    }

/**
 * Maps any [JsonElement] into a suit value, keeping nested objects and arrays
 * */
private fun JsonElement.toValue(): Any? = when (this) {
    is JsonObject -> transform()
    is JsonArray -> map { it.toValue() }
    is JsonPrimitive -> transform()
}

/**
 * Maps the [JsonPrimitive] into a suit non primitive value based on the [JsonPrimitive] value type
 * */
private fun JsonElement.transform(): Any? = when {
    // The order of these checks matters: 5 decodes as Int, 5000000000 as Long, and 1.5 as Double,
    // so decimals keep their precision. A JSON null yields null.
    jsonPrimitive.isString -> jsonPrimitive.contentOrNull
    else -> jsonPrimitive.booleanOrNull
        ?: jsonPrimitive.intOrNull
        ?: jsonPrimitive.longOrNull
        ?: jsonPrimitive.doubleOrNull
        ?: jsonPrimitive.floatOrNull
}

/**
 * A temporal JsonElement used when the value found when mapping the data is not an accepted type
 * */
private fun Any?.notSupportedValue(): JsonElement {
    // Returning JsonNull keeps the key in the object instead of failing the whole map; only the
    // offending value is lost.
    Logger.e("StoreMapper") { "The value \"${this@notSupportedValue}\" is not supported" }
    return JsonNull
}
