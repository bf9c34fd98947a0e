/*
 * Defines an outbound bridge event with key "iabBarrierViewed", version 1 and no arguments,
 * handing these to the OutboundEvent base through overridden getters.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class IabBarrierViewedOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {
    override val args: JSONArray?
        get() {
            // The event carries no argument array.
            return null
        }

    override val key: String
        get() {
            return "iabBarrierViewed"
        }

    override val version: Int
        get() {
            return 1
        }

}
