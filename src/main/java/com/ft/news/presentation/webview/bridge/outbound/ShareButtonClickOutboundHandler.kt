/*
 * Sends a "sharebuttonclick" event at version 1, with the key written all in lower case. Its
 * arguments are the caller's JSON array, forwarded unchanged.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

class ShareButtonClickOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "sharebuttonclick"

    override val args: JSONArray
        get() = arguments

    override val version: Int
        get() = 1
}
