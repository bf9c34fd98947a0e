package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `displayClippingsOverlay`.
 * Tell web app to display the clippings overlay.
 */
class DisplayClippingsOverlayOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "displayClippingsOverlay"

    /**
     * Returns the caller's array itself, not a copy, so any later changes to it are reflected.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
