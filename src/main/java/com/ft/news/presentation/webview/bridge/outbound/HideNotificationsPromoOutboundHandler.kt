package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `hideNotificationsPromo`.
 * Tell web app to hide the notifications promo.
 */
open class HideNotificationsPromoOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "hideNotificationsPromo"

    /**
     * Null rather than an empty array, because this event needs no data from the app.
     */
    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1

}
