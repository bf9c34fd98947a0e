package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `crosswordsItemsPosition`.
 * Pass data to web app regarding the positions of the crossword items.
 */
class CrosswordsItemsPositionOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "crosswordsItemsPosition"

    /**
     * The caller builds the position data; this handler forwards that same array without
     * validating or copying it.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1

}
