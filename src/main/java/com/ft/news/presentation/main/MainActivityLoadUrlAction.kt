/*
 * Defers loading a chosen URL into a web view fragment until run is called.
 */
package com.ft.news.presentation.main

import com.ft.news.presentation.main.loadUrl.UrlToLoad
import com.ft.news.presentation.webview.FruitWebViewFragment

class MainActivityLoadUrlAction(private val webViewFragment: FruitWebViewFragment, private val url: UrlToLoad) {
    fun run() {
        webViewFragment.loadUrl(url)
    }
}
