package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * This will inform the web client of a change to the region.
 */
class SetRegionOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "setRegion"

    /**
     * Region data travels only in the caller's array. This class adds no fields of its own.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
