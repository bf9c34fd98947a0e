package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `crosswordsMenuClick`.
 * Pass event regarding the menu click.
 */
class CrosswordsMenuClickOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "crosswordsMenuClick"

    /**
     * The caller supplies the menu click details; the same array instance is forwarded without any
     * checks.
     */
    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
