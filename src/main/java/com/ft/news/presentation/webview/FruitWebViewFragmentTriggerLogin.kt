/*
 * Builds a SubscriptionSuccessOutboundHandler from the bridge and JSON arguments and fires it at
 * once, keeping no reference to it.
 */
package com.ft.news.presentation.webview

import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.webview.bridge.outbound.SubscriptionSuccessOutboundHandler

import org.json.JSONArray

internal fun fireSubscriptionSuccess(bridge: WrapperBridge, args: JSONArray) {
    SubscriptionSuccessOutboundHandler(bridge, args).fire()
}
