/*
 * Sends the logOut event to the web app with null arguments and version 1; the class is open, so
 * subclasses can override these values.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `logOut`.
 */
open class LogOutOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "logOut"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
