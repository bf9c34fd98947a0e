/*
 * Flattens a JSONObject's top-level entries into a string map for Spoor feature flags.
 */
@file:JvmName("PolicyEngineHelperKt")

package com.ft.news.domain.policyengine

import org.json.JSONObject

internal fun JSONObject.toMap(): Map<String, String> {
    val json = this
    return buildMap {
        val keys = json.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            // Nested values become their JSON text.
            put(key, json.optString(key))
        }
    }
}
