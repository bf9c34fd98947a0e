package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `deeplink`.
 * Handle a deeplink out the app as specified in the arguments.
 */
class DeepLinkOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "deeplink"

    /**
     * The deeplink target comes from the caller's array, which is forwarded as given without
     * checks.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
