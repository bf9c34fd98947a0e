/*
 * Sends a "setReferrer" event at version 1. Its arguments are built from the intent string rather
 * than passed in as an array.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class SetReferrerOutboundHandler(
    wrapperBridge: WrapperBridge,
    val intent: String
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "setReferrer"

    /**
     * Rebuilds the array through getWrapperEventArgs on every read, so "x" becomes
     * [{"intent":"x"}].
     */
    override val args: JSONArray
        get() = getWrapperEventArgs("intent", intent)

    override val version: Int
        get() = 1
}
