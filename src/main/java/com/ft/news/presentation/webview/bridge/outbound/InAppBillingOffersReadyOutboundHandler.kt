package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `inAppBillingOffersReady`.
 * Inform web app that the in-app billing offers are ready.
 */

class InAppBillingOffersReadyOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "inAppBillingOffersReady"

    /**
     * The caller builds the offers data; this handler passes the array through without copying or
     * validating it.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
