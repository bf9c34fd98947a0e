/*
 * Sends the web page an "audioFinished" event at version 1. Its arguments are the JSON array given
 * at construction, returned unchanged by args.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class MediaPlayerAudioFinishedOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioFinished"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
