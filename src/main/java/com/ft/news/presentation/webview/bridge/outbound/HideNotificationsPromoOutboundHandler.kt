package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Handler for outbound bridge event `hideNotificationsPromo`.
 * Tell web app to hide the notifications promo.
 */
open class HideNotificationsPromoOutboundHandler(wrapperBridge: WrapperBridge) : OutboundEvent(wrapperBridge) {

    override fun getKey(): String = "hideNotificationsPromo"

    /**
     * Null rather than an empty array, because this event needs no data from the app.
     */
    override fun getArgs(): JSONArray? = null

    override fun getVersion(): Int = 1

}
