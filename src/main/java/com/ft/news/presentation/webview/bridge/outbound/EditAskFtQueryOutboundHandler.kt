package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `editAskFtQuery`.
 */
open class EditAskFtQueryOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "editAskFtQuery"

    /**
     * No arguments accompany this event; null is returned, not an empty array.
     */
    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
