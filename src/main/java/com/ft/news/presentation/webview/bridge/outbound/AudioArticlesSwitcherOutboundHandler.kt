package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `audioArticlesSwitcher`.
 * Passes the audio articles switcher state to the web app.
 */
class AudioArticlesSwitcherOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "audioArticlesSwitcher"

    /**
     * Returns the constructor's array itself, not a copy, so it reflects any later changes the
     * caller makes.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
