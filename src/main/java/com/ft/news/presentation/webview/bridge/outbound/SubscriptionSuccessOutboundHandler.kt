/*
 * Sends an "inAppBillingSubscriptionSuccess" event at version 1. Its arguments are the caller's
 * JSON array, which args returns without any changes.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

class SubscriptionSuccessOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "inAppBillingSubscriptionSuccess"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
