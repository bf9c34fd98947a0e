package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray

/**
 * Informs the web content of a change to the theme setting
 */
class SystemDarkThemeSettingsChangedOutboundHandler(
    wrapperBridge: WrapperBridge,
    private val arguments: JSONArray
) : OutboundEvent(wrapperBridge) {

    override val key: String
        get() = "systemDarkThemeSettingsChanged"

    override val args: JSONArray
        get() = arguments

    /**
     * This is the only version 2 event here. fire() sends this number with the key and args, so
     * changing it changes what the page receives.
     */
    override val version: Int
        get() = 2
}
