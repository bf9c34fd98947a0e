package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `backButtonPressed`.
 * This is fired to the web app when the back button is pressed.
 */
open class BackButtonPressedOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "backButtonPressed"

    /**
     * This event carries no payload, so null is returned rather than an empty array.
     */
    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
