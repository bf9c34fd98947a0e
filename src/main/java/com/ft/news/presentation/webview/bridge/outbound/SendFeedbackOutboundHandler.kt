/*
 * Sends a "sendFeedback" event at version 1. Its arguments are firebaseTopics, a public property
 * whose array the caller supplies at construction.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class SendFeedbackOutboundHandler(
    wrapperBridge: WrapperBridge,
    val firebaseTopics: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "sendFeedback"

    override val args: JSONArray
        get() = firebaseTopics

    override val version: Int
        get() = 1
}
