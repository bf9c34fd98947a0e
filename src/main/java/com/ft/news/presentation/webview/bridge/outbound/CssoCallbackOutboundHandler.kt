package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `cssoCallback`.
 */
class CssoCallbackOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "cssoCallback"

    /**
     * Returns the caller's array unchanged; this class does not inspect or validate its contents.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
