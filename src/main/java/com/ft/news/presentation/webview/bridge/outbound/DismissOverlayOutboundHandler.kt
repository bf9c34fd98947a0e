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
    override fun getKey(): String = "closeOverlays"

    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
