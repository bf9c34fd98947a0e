package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `displayExperiments`.
 * Tell web app to display the experiments.
 */
open class DisplayExperimentsOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "displayExperiments"

    /**
     * No arguments are sent; null is returned rather than an empty array.
     */
    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
