package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `backUpButtonPressed`.
 * This is fired to the web app when the 'Up' button is pressed in the action bar.
 */
open class BackUpButtonPressedOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "backUpButtonPressed"

    /**
     * Null, not an empty array: the web app receives this event with no arguments.
     */
    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
