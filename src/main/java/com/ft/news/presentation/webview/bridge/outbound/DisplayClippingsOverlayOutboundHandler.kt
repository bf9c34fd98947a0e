package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `displayClippingsOverlay`.
 * Tell web app to display the clippings overlay.
 */
class DisplayClippingsOverlayOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "displayClippingsOverlay"

    /**
     * Returns the caller's array itself, not a copy, so any later changes to it are reflected.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
