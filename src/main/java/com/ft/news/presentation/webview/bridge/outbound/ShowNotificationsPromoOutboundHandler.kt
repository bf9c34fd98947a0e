/*
 * Sends a "showNotificationsPromo" event at version 1 with null arguments, so the web page
 * receives only the key and the version number.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class ShowNotificationsPromoOutboundHandler(
    wrapperBridge: WrapperBridge
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "showNotificationsPromo"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1
}
