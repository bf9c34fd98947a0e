package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `loadUrl`.
 * Tell web app to navigate to [arguments].
 */
class LoadUrlOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "loadUrl"

    /**
     * The URL travels inside this array and is forwarded as given, with no check that it is a URL.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
