/*
 * Sends the web page an "audioProgress" event at version 1. Its arguments are the JSON array
 * supplied at construction, passed through unchanged.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class MediaPlayerAudioProgressOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioProgress"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
