package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `backUpButtonPressed`.
 * This is fired to the web app when the 'Up' button is pressed in the action bar.
 */
open class BackUpButtonPressedOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "backUpButtonPressed"

    /**
     * Null, not an empty array: the web app receives this event with no arguments.
     */
    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
