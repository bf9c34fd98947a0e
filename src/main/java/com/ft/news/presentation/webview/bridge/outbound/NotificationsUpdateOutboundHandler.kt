/*
 * Sends the web page a "notificationsUpdated" event at version 1. Its arguments are the JSON array
 * given at construction, returned unchanged by args.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class NotificationsUpdateOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "notificationsUpdated"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
