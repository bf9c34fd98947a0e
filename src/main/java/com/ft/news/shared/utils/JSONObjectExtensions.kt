/*
 * Reads the API endpoint from JSON, preferring phpApiEndpoint over apiEndpoint.
 */
package com.ft.news.shared.utils

import org.json.JSONObject

fun JSONObject.getPhpApiEndpoint() : String {
    // The key's presence decides, not its value, so an empty phpApiEndpoint still wins over
    // apiEndpoint.
    return if (has("phpApiEndpoint")) {
        optString("phpApiEndpoint", "");
    } else {
        optString("apiEndpoint", "");
    }
}
