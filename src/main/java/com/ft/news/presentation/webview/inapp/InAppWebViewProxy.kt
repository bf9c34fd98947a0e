package com.ft.news.presentation.webview.inapp

import android.annotation.SuppressLint
import android.webkit.WebView
import kotlin.math.roundToInt

/**
 * Holds the in-app browser's WebView, set up with its client, and carries out the toolbar's
 * actions on it.
 */
class InAppWebViewProxy(private val webViewClient: InAppWebViewClient) {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = webViewClient
        this.webView = webView
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    fun goBackIfPossible() {
        webView?.takeIf { it.canGoBack() }?.goBack()
    }

    fun goForwardIfPossible() {
        webView?.takeIf { it.canGoForward() }?.goForward()
    }

    fun reload() {
        webView?.reload()
    }

    /** [textSize] is a factor: 1f is 100%. */
    fun updateTextSize(textSize: Float) {
        webView?.settings?.textZoom = (textSize * 100).roundToInt()
    }
}
