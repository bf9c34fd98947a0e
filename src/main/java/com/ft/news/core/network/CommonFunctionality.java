/*
 * Builds the request headers shared by network calls: a background user agent, and the cookies the
 * WebView cookie store holds for the selected environment's base URL.
 */
package com.ft.news.core.network;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ft.news.core.environment.EnvironmentSelectorManager;

import java.util.HashMap;
import java.util.Map;

class CommonFunctionality {
	protected static Map<String, String> getHeaders(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("You must supply a context");
		}

		// Below API 21 the legacy cookie sync singleton is created before the cookie store is
		// read.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context);
		}

		HashMap<String, String> header = new HashMap<String, String>();

		header.put("User-agent", UserAgentUtility.getBackgroundUserAgent(context
				.getApplicationContext()));

		// getCookie returns null when nothing is stored for that URL, and the Cookie header then
		// maps to null.
		String cookies = CookieManager.getInstance().getCookie(
				EnvironmentSelectorManager.getDefaultManager(context)
						.getBaseUrl());

		header.put("Cookie", cookies);
		return header;
	}
}
