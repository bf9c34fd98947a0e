/*
 * Routes a URL to one of three MainActivity destinations: in-app loading with the stored referrer
 * attached, a Chrome custom tab, or the Chrome browser.
 */
package com.ft.news.presentation.main

import com.ft.news.presentation.main.loadUrl.ExternalUrlToLoad
import com.ft.news.util.UrlConsumer

class MainActivityArticleUrlConsumer(private val referrer: String?, private val activity: MainActivity) :
    UrlConsumer<String> {

    override fun consumeInApp(url: String?) {
        // A null URL is ignored by every route.
        url?.let {
            val urlToLoad = ExternalUrlToLoad(it, referrer)
            activity.loadUrl(urlToLoad)
        }
    }

    override fun consumeInChromeCustomTab(url: String?) {
        url?.let {
            activity.loadUrlInChromeCustomTabs(it)
        }
    }

    override fun consumeInChromeBrowser(url: String?) {
        url?.let {
            activity.loadUrlInChrome(it)
        }
    }
}
