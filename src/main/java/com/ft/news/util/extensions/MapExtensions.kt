package com.ft.news.util.extensions

/**
 * Dotted keys become nested maps, e.g. {"a.b": 1, "a.c": 2} gives {a: {b: 1, c: 2}}.
 */
fun Map<String, Any?>.flattenToNestedMap(): Map<String, Any> {
    val nested = mutableMapOf<String, Any>()
    forEach { (key, value) ->
        var current: MutableMap<String, Any> = nested
        // Empty segments are dropped, so "a..b" nests like "a.b", and a key of only dots stores
        // nothing.
        val segments = key.split('.').filter { it.isNotEmpty() }
        segments.forEachIndexed { index, segment ->
            if (index == segments.lastIndex) {
                // Null values are left out: the result goes into event properties, which hold none.
                if (value != null) {
                    current[segment] = value
                }
            } else {
                val next = current.getOrPut(segment) { mutableMapOf<String, Any>() }
                // A non-map value at this segment keeps the remaining segments on the current level
                if (next is MutableMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    current = next as MutableMap<String, Any>
                }
            }
        }
    }
    return nested
}
