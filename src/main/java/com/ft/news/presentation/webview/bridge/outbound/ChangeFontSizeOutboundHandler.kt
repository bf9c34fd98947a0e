package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `changeFontSize`.
 * Informs to the web app about the users settings for font size.
 */
class ChangeFontSizeOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "changeFontSize"

    /**
     * The caller builds the font size settings; this array is passed through unchanged and is not
     * copied.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
