/*
 * Sends the web page an "audioNewQueueIndex" event at version 1. Its arguments are the JSON array
 * supplied by the caller, returned unmodified by args.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class MediaPlayerNewQueueIndexOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioNewQueueIndex"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
