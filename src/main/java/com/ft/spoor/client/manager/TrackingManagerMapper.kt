/*
 * Builds a PendingEvent from an Event and the ids, time and offline flag the caller supplies,
 * copying category and action. Property values are widened, so mapOf("n" to 3) becomes 3L, and a
 * Float such as 1.5f becomes a Double.
 */
package com.ft.spoor.client.manager

import com.ft.spoor.client.event.Event
import kotlin.time.Instant

public fun Event.transform(
    id: String,
    rootId: String?,
    createdAt: Instant,
    isOffline: Boolean,
) = PendingEvent(
    id = id,
    rootId = rootId,
    category = category,
    action = action,
    properties = properties.transform(),
    createdAt = createdAt,
    isOffline = isOffline,
)

// Recursively widens Int to Long and Float to Double in nested maps and lists.
@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.transform(): Map<String, Any?> = mapValues { (_, value) ->
    when (value) {
        is Map<*, *> -> (value as Map<String, *>).transform()
        is List<*> -> value.map { it.transform() }
        else -> value.transform()
    }
}

/**
 * Widens one value only; a map or list reaching here, such as one nested inside a list, passes
 * through unchanged.
 */
private fun Any?.transform(): Any? {
    return when (this) {
        is Int -> this.toLong()
        is Float -> this.toDouble()
        else -> this
    }
}
