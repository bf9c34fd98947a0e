package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `changeFontSize`.
 * Informs to the web app about the users settings for font size.
 */
class ChangeFontSizeOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "changeFontSize"

    /**
     * The caller builds the font size settings; this array is passed through unchanged and is not
     * copied.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
