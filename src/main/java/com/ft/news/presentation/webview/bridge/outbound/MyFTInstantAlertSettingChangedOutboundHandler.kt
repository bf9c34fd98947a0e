/*
 * Sends the web page a "myFTInstantAlertSettingChanged" event at version 1 with null arguments, so
 * the event carries nothing beyond its key and version.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

class MyFTInstantAlertSettingChangedOutboundHandler(
    wrapperBridge: WrapperBridge
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "myFTInstantAlertSettingChanged"

    override val args: JSONArray?
        get() = null

    override val version: Int
        get() = 1
}
