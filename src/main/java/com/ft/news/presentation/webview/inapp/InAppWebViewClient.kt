/*
 * Acts as the WebViewClient for the in-app browser: it logs load errors and decides for each
 * navigation whether the link leaves the web view. UrlHandler.shouldOpenInExternalApp makes that
 * decision. When a load stays in the view, the view model gets the new host as the toolbar title,
 * and the activity collects it.
 */
package com.ft.news.presentation.webview.inapp

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.shared.utils.Log
import com.ft.news.util.UrlHandler

class InAppWebViewClient(
    private val viewModel: InAppBrowserViewModel,
    private val hostsManager: HostsManager,
    private val externalWebLinkOpener: ExternalWebLinkOpener,
    private val activity: AppCompatActivity,
) : WebViewClient() {
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        Log.e("WebViewError") { "URL: ${request?.url} - Error: ${error?.description}" }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        val url = request?.url?.toString()
        if (url != null) {
            val urlAsUri = url.toUri()
            val handledElsewhere = UrlHandler.shouldOpenInExternalApp(url, urlAsUri, hostsManager, externalWebLinkOpener, activity)
            // The title changes only for loads kept in the view. Returning false lets the WebView
            // load the URL itself.
            if (!handledElsewhere) viewModel.updateToolbarTitle(urlAsUri.host.orEmpty())
            return handledElsewhere
        }

        // A request with no URL is left to the WebView's default loading.
        return false
    }
}
