/*
 * Declares the outbound bridge event keyed "toggleMyFt" at version 1, carrying null args, for the
 * OutboundEvent base.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge

import org.json.JSONArray

class ToggleMyFTOutboundHandler(
    wrapperBridge: WrapperBridge,
) : OutboundEvent(wrapperBridge) {
    override val key = "toggleMyFt"
    override val version = 1
    override val args: JSONArray? = null
}
