package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `logOut`.
 */
open class LogOutOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "logOut"

    /**
     * This event has no payload; null is returned rather than an empty array.
     */
    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
