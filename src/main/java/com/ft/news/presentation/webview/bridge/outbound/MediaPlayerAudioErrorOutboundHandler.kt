/*
 * Sends the web page an "audioError" event at version 1. Its arguments are the caller's JSON
 * array, which args returns as-is.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class MediaPlayerAudioErrorOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioError"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
