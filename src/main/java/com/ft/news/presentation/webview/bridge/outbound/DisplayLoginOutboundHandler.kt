package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `displayLogin`.
 * Tell the web app to display the login overlay.
 */
open class DisplayLoginOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "displayLogin"

    /**
     * This event carries no payload, so null is returned instead of an array.
     */
    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
