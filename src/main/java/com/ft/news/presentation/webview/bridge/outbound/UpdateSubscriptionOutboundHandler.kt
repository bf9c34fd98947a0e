/*
 * Outbound bridge event keyed "updateSubscription" at version 1, carrying the caller's JSONArray
 * as its args.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge

import org.json.JSONArray

class UpdateSubscriptionOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray,
) : OutboundEvent(wrapperBridge) {
    override val key = "updateSubscription"
    override val version = 1
    /**
     * Returns the constructor's JSONArray reference on every read, not a copy.
     */
    override val args: JSONArray
        get() = arguments
}
