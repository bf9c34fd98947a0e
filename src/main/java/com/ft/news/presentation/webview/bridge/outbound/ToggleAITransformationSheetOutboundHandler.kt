/*
 * Sends a "toggleAITransformationSheet" event at version 1. Its args rebuilds a fresh array
 * through getWrapperEventArgs on each read, so an articleId of "a1" gives [{"articleId":"a1"}].
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

open class ToggleAITransformationSheetOutboundHandler(
    wrapperBridge: WrapperBridge,
    val articleId: String
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "toggleAITransformationSheet"

    override val args: JSONArray
        get() = getWrapperEventArgs("articleId", articleId)

    override val version: Int
        get() = 1
}
