/*
 * Keeps the auth page inside the popover while sending navigations elsewhere. Every link the page
 * follows, and every resource requested from one fixed host, is opened through an outside VIEW
 * intent via the popover's activity. Load failures and SSL problems are mapped to one of the
 * popover's error alerts, which dismiss the popover when acknowledged.
 */
package com.ft.news.honeycomb.popovers.authentication;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ft.news.shared.FTLog;

class AuthPopoverWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        AuthPopover.forwardStartActivity(i);
        // Returning true stops the web view from loading the URL itself once the intent has been
        // sent.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Resources with this prefix are handed to an outside viewer, and the web view's loading
        // is stopped.
        if (url.startsWith("http://www.newsdesk.example")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            AuthPopover.forwardStartActivity(i);
            view.stopLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        FTLog.error(String.format("onReceivedError(WebView %s, int %d, String %s, String %s)", view,
                Integer.valueOf(errorCode), description, failingUrl));
        // SSL handshake failures get the secure-connection alert. Connect, file-not-found and
        // host-lookup errors get the offline alert, and every other error code gets the generic
        // alert.
        if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
            AuthPopover.showSSLErrorAndDismiss();
        } else if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_FILE_NOT_FOUND
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            AuthPopover.showConenctionErrorAndDismiss();
        } else {
            AuthPopover.showGenericErrorAndDismiss();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler refuses the certificate, so the page does not continue loading
        // over the failed connection before the SSL alert is shown.
        handler.cancel();
        FTLog.error("Authentication SSL error");
        AuthPopover.showSSLErrorAndDismiss();
    }
}
