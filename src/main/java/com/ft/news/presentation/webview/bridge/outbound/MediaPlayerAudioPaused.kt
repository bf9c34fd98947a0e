/*
 * Sends the web page an "audioPaused" event at version 1 with null arguments.
 * PauseMediaPlayerOutboundHandler sends the same key and version.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class MediaPlayerAudioPaused(
    wrapperBridge: WrapperBridge
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioPaused"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1
}
