package com.ft.news.util

import android.app.Activity
import android.net.Uri
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.presentation.main.EventBusFactory
import com.ft.news.presentation.main.UrlOpenerEvent
import com.ft.news.presentation.webview.inapp.InAppWebViewActivity
import com.ft.news.shared.utils.UrlUtils
import java.net.MalformedURLException
import java.net.URI
import java.net.URL

object UrlHandler {
    /**
     * If a web link is from a valid ft.com domain and matches a specific pattern it will be
     * opened inside FT News. The pattern excludes accounts, memb, sso and subs subdomains that
     * are 'always external' to FT News.
     *
     * If the link matches the pattern but has a /buy/digital path then it won't be opened inside
     * FT News.
     */
    const val CUSTOM_IN_APP_BROWSER_REGEX =
        "^(https?:\\/\\/)?([\\w-]+(?<!accounts|memb|sso|subs)\\.)*?ft\\.com(?!\\/buy\\/digital).*$"
    /**
     * Compiled once and reused across calls.
     */
    private val customInAppBrowserRegex = CUSTOM_IN_APP_BROWSER_REGEX.toRegex()

    fun shouldOpenInCustomInAppBrowser(url: String): Boolean =
        UrlUtils.isValidFtDomain(url) && customInAppBrowserRegex.matches(url)

    /**
     * Checks whether a URL is a gift article redemption action URL.
     */
    fun shouldOpenGiftArticleInCustomInAppBrowser(url: String): Boolean {
        // URI.create throws on malformed input, which is treated as not a gift link.
        val uri = runCatching { URI.create(url) }
            .getOrNull()
            ?: return false

        // Host, path and scheme are null for opaque or relative URIs, which never qualify.
        val host = uri.host ?: return false
        val path = uri.path ?: return false
        val scheme = uri.scheme ?: return false

        // Scheme and host compare case-insensitively, but path prefixes are case-sensitive.
        return (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true))
            && if (host.equals("giftarticle.ft.com", ignoreCase = true)) {
                path.startsWith("/giftarticle/actions/redeem/")
            } else if (host.equals("as.ft.com", ignoreCase = true)) {
                path.startsWith("/r/")
            } else {
                false
            }
    }

    /**
     * Returns whether the provided URL should be opened in an external application.
     */
    fun shouldOpenInExternalApp(
        url: String,
        uri: Uri,
        hostsManager: HostsManager,
        externalWebLinkOpener: ExternalWebLinkOpener,
        mActivity: Activity,
    ): Boolean {
        // Stays null if the base URL is malformed, which makes isDispatcherUrl false.
        var host: String? = null
        try {
            val baseUrl = hostsManager.getBaseUrl()
            val url = URL(baseUrl)
            host = url.host
        } catch (e: MalformedURLException) {
        }
        if (InAppWebViewActivity.isActive && UrlUtils.isValidFtDomain(url) && shouldOpenInCustomInAppBrowser(url)) {
            if (uri.host == "app.ft.com" || uri.host == "www.ft.com") {
                EventBusFactory.getInstance().post(UrlOpenerEvent(url))
                mActivity.finish()
            }
            return false
        } else {
            /*
             * Here are some of the conditions that must match in order to open the url in an
             * external web browser, following the order of the code below.
             */
            val isEmail = url.startsWith("mailto:")
            // Android's getBooleanQueryParameter throws on opaque URIs such as mailto, so
            // hierarchy is checked first.
            val isExtAppUrl = uri.isHierarchical && uri.getBooleanQueryParameter("app-external", false)

            val isMp3 = url.endsWith(".mp3")
            val isWeb = url.endsWith(".mp4") || url.endsWith(".3gp")
            val isDispatcherUrl = host != null && host == uri.host
            val isFtNonappUrl = UrlUtils.isValidFtDomain(url) &&
                uri.host != null && !uri.host!!.equals("app.ft.com", ignoreCase = true)

            // The first matching branch wins. mailto is tested before the null-host check because
            // a mailto URI has no host.
            if (isEmail) {
                externalWebLinkOpener.openExternalLink(mActivity, url, true)
            } else if (isExtAppUrl) {
                externalWebLinkOpener.openExternalLink(mActivity, url, false)
            } else if (isMp3) {
                externalWebLinkOpener.openExternalLink(mActivity, url, "audio/*", false)
            } else if (isWeb) {
                externalWebLinkOpener.openExternalLink(mActivity, url, "video/*", false)
            } else if (isDispatcherUrl) {
                // False leaves the URL for the caller to load.
                return false
            } else if (uri.host == null) {
                return false
            } else if (isFtNonappUrl) {
                externalWebLinkOpener.openExternalLink(mActivity, url)
            } else {
                /*
                 * For the following URLs we should not open an external web browser:
                 *  -> localhost.ft.com
                 *  -> QA Tool URLs, which their path contains a "qatool".
                 *  -> FT app URL (app.ft.com)
                 *  -> FT domains whose host contains "app"
                 */
                val isAnyAppDomain = uri.host!!.contains("app", ignoreCase = true) && UrlUtils.isValidFtDomain(url)

                val isLocalHost: Boolean =
                    uri.host!!.equals("localhost.ft.com", ignoreCase = true)
                val isQaUrl = UrlUtils.isValidFtDomain(url) && uri.path != null && uri.path!!.contains("qatool")
                val isFtInternalUrl = uri.host!!.equals("app.ft.com", ignoreCase = true)
                // Earlier branches have already handled FT hosts other than app.ft.com. So
                // isExternal is true only for non-FT hosts.
                val isFtExternalAppUrl = UrlUtils.isValidFtDomain(url)

                /*
                 * The URL is external if it is any other URL than all the previous defined ones.
                 */
                val isExternal =
                    !isFtInternalUrl && !isFtExternalAppUrl && !isLocalHost && !isQaUrl && !isAnyAppDomain

                if (isExternal) {
                    externalWebLinkOpener.openExternalLink(mActivity, url, true)
                } else {
                    return false
                }
            }
        }

        // True means the URL was handed to an external opener.
        return true
    }
}
