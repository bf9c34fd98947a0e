/*
 * Fires the "showPullToRefreshOverlay" key at version 1 and forwards the JSON array supplied at
 * construction, unchanged, as the event's arguments.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Show the pull to refresh overlay
 */
class ShowPullToRefreshOverlayOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "showPullToRefreshOverlay"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
