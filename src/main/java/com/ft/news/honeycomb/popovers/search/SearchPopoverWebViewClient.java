/*
 * Each page load error is logged and shows an error alert whose only button finishes the activity,
 * and link navigation keeps the WebView's default handling.
 */
package com.ft.news.honeycomb.popovers.search;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ft.news.shared.FTLog;

class SearchPopoverWebViewClient extends WebViewClient {

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		FTLog.error(String.format("onReceivedError(WebView %s, int %d, String %s, String %s)", view, errorCode, description, failingUrl));
		SearchPopover.showErrorAndDismiss();
	}
}
