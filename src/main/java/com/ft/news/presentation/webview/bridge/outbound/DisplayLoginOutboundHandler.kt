package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `displayLogin`.
 * Tell the web app to display the login overlay.
 */
open class DisplayLoginOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "displayLogin"

    /**
     * This event carries no payload, so null is returned instead of an array.
     */
    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
