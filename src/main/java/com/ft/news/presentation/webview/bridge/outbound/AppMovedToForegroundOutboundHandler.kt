package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `appMovedToForeground`.
 * Informs app moved to foreground.
 */
class AppMovedToForegroundOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "appMovedToForeground"

    /**
     * Sends an empty array rather than null, unlike the other events here that have no arguments.
     */
    override val args: JSONArray
        get() = JSONArray()

    override val version: Int
        get() = 1

}
