package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `editionSwitched`.
 * Tell web app that the user clicked on different edition item.
 */
class EditionSwitchedOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "editionSwitched"

    /**
     * The caller describes the chosen edition; the array is forwarded as the same instance, not
     * copied.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
