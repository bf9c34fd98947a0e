package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `inAppBillingOffersReady`.
 * Inform web app that the in-app billing offers are ready.
 */

class InAppBillingOffersReadyOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "inAppBillingOffersReady"

    /**
     * The caller builds the offers data; this handler passes the array through without copying or
     * validating it.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
