/*
 * Sends the cssoCallback event to the web app, passing the JSONArray given at construction as its
 * arguments, unchanged, under version 1.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `cssoCallback`.
 */
class CssoCallbackOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "cssoCallback"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
