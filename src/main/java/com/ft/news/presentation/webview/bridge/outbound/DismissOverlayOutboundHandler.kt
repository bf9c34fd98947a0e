package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `closeOverlays`.
 * Tell web app to dismiss an overlay.
 */
open class DismissOverlayOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    /**
     * The key is closeOverlays, which differs from the class name, so search for this string.
     */
    override val key: String
        get() = "closeOverlays"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
