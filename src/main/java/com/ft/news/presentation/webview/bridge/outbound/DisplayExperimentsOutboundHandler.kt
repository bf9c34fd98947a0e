package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `displayExperiments`.
 * Tell web app to display the experiments.
 */
open class DisplayExperimentsOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "displayExperiments"

    /**
     * No arguments are sent; null is returned rather than an empty array.
     */
    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
