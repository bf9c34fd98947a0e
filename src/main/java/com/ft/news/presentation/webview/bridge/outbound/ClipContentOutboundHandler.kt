package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `clipContent`.
 * Asks the web app for the clip contents for an article.
 */
class ClipContentOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "clipContent"

    /**
     * Forwarded exactly as given; this class neither adds fields nor validates what the caller
     * supplied.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
