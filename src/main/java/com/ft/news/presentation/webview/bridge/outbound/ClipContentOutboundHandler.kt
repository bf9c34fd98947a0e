package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `clipContent`.
 * Asks the web app for the clip contents for an article.
 */
class ClipContentOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "clipContent"

    /**
     * Forwarded exactly as given; this class neither adds fields nor validates what the caller
     * supplied.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
