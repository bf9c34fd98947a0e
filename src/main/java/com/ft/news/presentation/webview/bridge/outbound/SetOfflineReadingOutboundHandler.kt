/*
 * Sends a "setOfflineReading" event at version 1. Its arguments are the JSON array given at
 * construction, forwarded unchanged through args.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

class SetOfflineReadingOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "setOfflineReading"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
