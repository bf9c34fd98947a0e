/*
 * Forwards five WebViewClient callbacks to a wrapped client, which must be non-null because every
 * forward dereferences it with !!. Only onPageFinished adds its own step, calling back into the
 * fragment. Callbacks not overridden here keep the base WebViewClient behaviour.
 */
package com.ft.news.presentation.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class DelegatingWebViewClient(
    private val client: WebViewClient?,
    private val fragment: FruitWebViewFragment
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The wrapped client's answer decides the load: true means it handled the URL, false lets
        // the WebView load it.
        return client!!.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        client!!.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        client!!.onPageFinished(view, url)
        // Runs only after the wrapped client has finished handling the page.
        fragment.trackDaysSincePtrIsEnabled()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        client!!.onReceivedError(view, request, error)
    }

    // The wrapped client tells the drawer which page is on show.
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        client!!.doUpdateVisitedHistory(view, url, isReload)
    }
}
