/*
 * Handles main-frame load errors, link navigation and history updates for a web view. An error is
 * logged and reported to the injected failure listener. If the page title does not suggest an ft
 * page is already showing, it then broadcasts a no-connection intent, and for host lookup or
 * connect failures it posts a no-connection notification on the Otto bus. Link clicks are decided
 * by UrlHandler, while loadUrlIfNeeded sorts a url by ordered rules into external opening or
 * in-view loading. Each history update posts the new url on the bus.
 */
package com.ft.news.presentation.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ft.news.R
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.shared.utils.Log
import com.ft.news.shared.utils.UrlUtils
import com.ft.news.util.UrlHandler
import com.google.common.base.Preconditions
import com.squareup.otto.Bus
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import javax.inject.Inject

/**
 * Built by injection; the failure listener defaults to NoOp, so callers that supply none get no
 * failure reports.
 */
class ViewClient @Inject constructor(
    activity: Activity,
    externalWebLinkOpener: ExternalWebLinkOpener,
    hostsManager: HostsManager,
    private val webViewStartupFailureListener: WebViewStartupFailureListener =
        WebViewStartupFailureListener.NoOp,
) : WebViewClient() {
    private val mBus: Bus = EventBusFactory.getInstance()
    /**
     * Guava checkNotNull throws NullPointerException at construction if a dependency is null,
     * rather than failing later inside a callback.
     */
    private val mActivity: Activity = Preconditions.checkNotNull(activity)
    private val mExternalWebLinkOpener: ExternalWebLinkOpener =
        Preconditions.checkNotNull(externalWebLinkOpener)
    private val mHostsManager: HostsManager = Preconditions.checkNotNull(hostsManager)

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        // Only main-frame failures go on; a failed image or script inside an otherwise loaded page
        // is ignored.
        if (request != null && request.isForMainFrame) {
            handleReceivedError(
                view,
                errorCode = error?.errorCode,
                description = error?.description?.toString(),
                failingUrl = request.url?.toString(),
                source = "onReceivedError",
            )
        }
    }

    /**
     * Older callback form with non-null arguments; it uses the same handler under its own source
     * tag, so the listener can tell which path fired.
     */
    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String,
    ) {
        handleReceivedError(
            webView = view,
            errorCode = errorCode,
            description = description,
            failingUrl = failingUrl,
            source = "onReceivedErrorDeprecated",
        )
    }

    private fun handleReceivedError(
        webView: WebView?,
        errorCode: Int?,
        description: String?,
        failingUrl: String?,
        source: String,
    ) {
        Log.e(TAG) { "error -- $errorCode - $description for URL: $failingUrl" }
        // The listener hears about every error that reaches here, even when the title check below
        // keeps the current page.
        webViewStartupFailureListener.onWebViewStartupFailed(
            WebViewStartupFailure(
                source = source,
                errorCode = errorCode,
                description = description,
                failingUrl = failingUrl,
            )
        )

        // avoids showing into error page if a ft page is already loaded (so if the user is
        // previously connected and new resources fail, keep old content.)
        webView?.let {
            // Example: a title of "FT Home" lowercases to "ft home", which contains "ft", so the
            // error is dropped; an empty title falls through to the broadcast.
            if (!TextUtils.isEmpty(it.title) && (it.title?.lowercase(Locale.UK)?.contains("ft") ?: true)) {
                return
            }

            it.context.applicationContext.sendBroadcast(
                Intent("com.ft.new.intents.ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR")
            )

            // The broadcast above goes out for every error that gets this far; the user-facing
            // message goes out only for host lookup and connect failures.
            if (errorCode != null &&
                (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT)
            ) {
                EventBusFactory.getInstance().post(
                    ErrorRequiringUserNotificationEvent(R.string.no_connection)
                )
            }
        }
    }

    /**
     * Lets [UrlHandler] decide whether the url is opened outside this web view.
     *
     * @return `true` if the client wants to handle it, `false` will let the WebView handle it
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // A request without a url returns true, so the WebView does not try to load it.
        val url = request?.url?.toString() ?: return true
        val uri = Uri.parse(url)

        return UrlHandler.shouldOpenInExternalApp(
            url,
            uri,
            mHostsManager,
            mExternalWebLinkOpener,
            mActivity,
        )
    }

    /**
     * Returns true when the url was handed to the external opener and false when this web view
     * should load it; branches are tried in order, so earlier rules win.
     */
    fun loadUrlIfNeeded(url: String, uri: Uri): Boolean {
        // Null when the base url is malformed, which turns off the same-host rule below.
        val siteBaseHost = try {
            URL(mHostsManager.baseUrl).host
        } catch (e: MalformedURLException) {
            null
        }

        val isUrlFtIntendedDomain = UrlUtils.isValidFtDomain(url)

        return when {
            uri.isHierarchical && uri.getBooleanQueryParameter("app-external", false) -> {
                mExternalWebLinkOpener.openExternalLink(mActivity, url, false)
                true
            }

            url.endsWith(".mp3") -> {
                mExternalWebLinkOpener.openExternalLink(mActivity, url, "audio/*", false)
                true
            }

            url.endsWith(".mp4") || url.endsWith(".3gp") -> {
                mExternalWebLinkOpener.openExternalLink(mActivity, url, "video/*", false)
                true
            }

            // Any url on the configured base host stays in the web view.
            siteBaseHost != null && siteBaseHost == uri.host -> false

            // Hostless urls such as mailto:x@y open externally; this also keeps the host non-null
            // for the !! below.
            uri.host == null -> {
                mExternalWebLinkOpener.openExternalLink(mActivity, url, true)
                true
            }

            (uri.host.equals("app.newsapp.example", ignoreCase = true) ||
                uri.host.equals("localhost.news.example", ignoreCase = true) ||
                isUrlFtIntendedDomain && uri.path != null && uri.path!!.contains("qatool")) -> {
                false
            }

            uri.host!!.contains("app", ignoreCase = true) && isUrlFtIntendedDomain -> {
                false
            }

            // Valid ft-domain urls that matched none of the app rules above open externally.
            isUrlFtIntendedDomain -> {
                mExternalWebLinkOpener.openExternalLink(mActivity, uri.toString())
                true
            }

            else -> {
                mExternalWebLinkOpener.openExternalLink(mActivity, url, true)
                true
            }
        }
    }

    /**
     * Posts every history change, reloads included, so subscribers can track the url currently
     * shown.
     */
    override fun doUpdateVisitedHistory(
        view: WebView,
        url: String,
        isReload: Boolean,
    ) {
        super.doUpdateVisitedHistory(view, url, isReload)
        mBus.post(CurrentUrlUpdatedEvent(url))
    }

    companion object {
        private const val TAG = "ViewClient"
    }
}
