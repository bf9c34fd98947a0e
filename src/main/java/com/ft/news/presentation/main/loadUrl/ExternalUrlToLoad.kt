/*
 * Wraps an external URL and its optional referrer; loading builds the URL event arguments and
 * fires them through a DeepLinkOutboundHandler on the given bridge.
 */
package com.ft.news.presentation.main.loadUrl

import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.webview.bridge.outbound.DeepLinkOutboundHandler

class ExternalUrlToLoad(
    url: String,
    referrer: String?
) : UrlToLoad(url, referrer) {

    override fun load(wrapperBridge: WrapperBridge) {
        val eventArgs = getWrapperEventArgs()

        val outbound = DeepLinkOutboundHandler(wrapperBridge, eventArgs)
        outbound.fire()
    }

}
