package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `crosswordsMenuClick`.
 * Pass event regarding the menu click.
 */
class CrosswordsMenuClickOutboundHandler(wrapperBridge: WrapperBridge, private val arguments: JSONArray) :
    OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "crosswordsMenuClick"

    /**
     * The caller supplies the menu click details; the same array instance is forwarded without any
     * checks.
     */
    override fun getArgs(): JSONArray = arguments

    override fun getVersion(): Int = 1
}
