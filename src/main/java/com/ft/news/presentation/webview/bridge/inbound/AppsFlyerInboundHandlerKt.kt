/*
 * Extension functions that turn a bridge JSON object into a JSAppsFlyerEvent and then into the
 * AppsFlyerSdkEvent passed to the SDK.
 */
@file:JvmName("AppsFlyerInboundHandlerKt")

package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkEvent
import com.ft.news.presentation.appsflyersdk.JSAppsFlyerEvent
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
private fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    val iterator = this.keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        val value = this.get(key)
        map[key] = value
    }
    return map
}

internal fun JSONObject.toAppsFlyerEvent(): JSAppsFlyerEvent {
    val eventName = this.optString("eventName")
    // Parameters are null when the field is absent or is not an object.
    val eventParameters = this.optJSONObject("eventParameters")?.toMap()
    return JSAppsFlyerEvent(eventName, eventParameters)
}

internal fun JSAppsFlyerEvent.toSdkEvent(): AppsFlyerSdkEvent {
    // Null parameters become an empty map, so the SDK event always has a map.
    return AppsFlyerSdkEvent(this.eventName, eventParameters ?: emptyMap())
}
