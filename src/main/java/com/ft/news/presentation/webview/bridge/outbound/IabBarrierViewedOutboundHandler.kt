package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class IabBarrierViewedOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {
    /**
     * No arguments accompany this event; its key and version alone describe it.
     */
    override fun getArgs(): JSONArray? {
        return null
    }

    override fun getKey(): String {
        return "iabBarrierViewed"
    }

    override fun getVersion(): Int {
        return 1
    }

}
