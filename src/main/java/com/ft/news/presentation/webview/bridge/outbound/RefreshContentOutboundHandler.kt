/*
 * Fires the "refreshContent" key at version 1 and forwards the caller's JSON array, unmodified, as
 * the event's arguments through the shared fire() path.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Tell the webpage to refresh its content.
 */
open class RefreshContentOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "refreshContent"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
