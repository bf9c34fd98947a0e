package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `audioArticlesSwitcher`.
 * Passes the audio articles switcher state to the web app.
 */
class AudioArticlesSwitcherOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "audioArticlesSwitcher"

    /**
     * Returns the constructor's array itself, not a copy, so it reflects any later changes the
     * caller makes.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
