package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `crosswordsItemsPosition`.
 * Pass data to web app regarding the positions of the crossword items.
 */
class CrosswordsItemsPositionOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "crosswordsItemsPosition"

    /**
     * The caller builds the position data; this handler forwards that same array without
     * validating or copying it.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1

}
