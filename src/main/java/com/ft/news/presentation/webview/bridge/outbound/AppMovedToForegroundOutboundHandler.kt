package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `appMovedToForeground`.
 * Informs app moved to foreground.
 */
class AppMovedToForegroundOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "appMovedToForeground"

    /**
     * Sends an empty array rather than null, unlike the other events here that have no arguments.
     */
    override fun getArgs(): JSONArray = JSONArray()

    override fun getVersion(): Int = 1

}
