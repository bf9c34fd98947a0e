/*
 * Sends "audioPlaying" at version 1 with null arguments. MediaPlayerAudioPlaying sends the same
 * key and version, so the web page receives identical events from either class.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class PlayMediaPlayerOutboundHandler(
    wrapperBridge: WrapperBridge
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioPlaying"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1
}
