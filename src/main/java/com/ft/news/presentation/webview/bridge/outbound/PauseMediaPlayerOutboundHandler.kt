/*
 * Sends "audioPaused" at version 1 with null arguments. MediaPlayerAudioPaused sends the same key
 * and version, so the web page cannot tell the two apart.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class PauseMediaPlayerOutboundHandler(
    wrapperBridge: WrapperBridge
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioPaused"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1
}
