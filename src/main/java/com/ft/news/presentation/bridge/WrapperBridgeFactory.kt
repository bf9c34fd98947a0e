/*
 * Builds a WrapperBridge by passing the WebView, the scope and both dispatchers straight to
 * WrapperBridgeImpl, and returns it typed as WrapperBridge so callers see only that type.
 */
package com.ft.news.presentation.bridge

import android.webkit.WebView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Creates a new `WrapperBridge` for the given WebView. */
object WrapperBridgeFactory {
    /**
     * Each call constructs a fresh instance, and nothing is cached.
     */
    fun make(
        webView: WebView,
        scope: CoroutineScope,
        mainDispatcher: CoroutineDispatcher,
        defaultDispatcher: CoroutineDispatcher,
    ): WrapperBridge = WrapperBridgeImpl(webView, scope, mainDispatcher, defaultDispatcher)
}
