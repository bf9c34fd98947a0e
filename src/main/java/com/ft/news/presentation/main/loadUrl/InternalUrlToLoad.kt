/*
 * Wraps an in-app URL with no referrer; loading fires its URL event arguments through a
 * LoadUrlOutboundHandler on the given bridge.
 */
package com.ft.news.presentation.main.loadUrl

import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.webview.bridge.outbound.LoadUrlOutboundHandler

class InternalUrlToLoad(url: String) : UrlToLoad(url, null) {
    override fun load(wrapperBridge: WrapperBridge) {
        val eventArgs = getWrapperEventArgs()

        val outbound = LoadUrlOutboundHandler(wrapperBridge, eventArgs)
        outbound.fire()
    }
}
