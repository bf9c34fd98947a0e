package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Pass through the number of days that pull to refresh been enabled on this device
 */
open class TimeSincePullToRefreshEnabledOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    /**
     * The key is "daysSincePTREnabled". The day count is whatever the caller put in the array and
     * is not computed here.
     */
    override val key: String
        get() = "daysSincePTREnabled"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
