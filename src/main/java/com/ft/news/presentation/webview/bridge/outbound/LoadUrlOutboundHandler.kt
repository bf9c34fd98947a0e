package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `loadUrl`.
 * Tell web app to navigate to [arguments].
 */
class LoadUrlOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "loadUrl"

    /**
     * The URL travels inside this array and is forwarded as given, with no check that it is a URL.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
