/*
 * Sends the web page an "audioPlaying" event at version 1 with null arguments.
 * PlayMediaPlayerOutboundHandler sends the same key and version.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class MediaPlayerAudioPlaying(
    wrapperBridge: WrapperBridge
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioPlaying"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1
}
