/*
 * Every link the page navigates to is handed to other apps through an ACTION_VIEW intent, and a
 * load error becomes an error alert that closes the app.
 */
package com.ft.news.honeycomb.popovers.converter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ft.news.shared.FTLog;

class CalcPopoverWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			CalcPopover.forwardStartActivity(i);
			// Returning true stops the WebView from loading the URL itself.
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			FTLog.error(String.format("onReceivedError(WebView %s, int %d, String %s, String %s)", view, errorCode, description, failingUrl));
			CalcPopover.showErrorAndDismiss();
		}
		
	}
