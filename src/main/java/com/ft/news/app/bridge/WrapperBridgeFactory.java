package com.ft.news.app.bridge;

import android.webkit.WebView;

/**
 * Factory for producing WrapperBridge instances.
 */
public class WrapperBridgeFactory {

	/**
	 * Makes a wrapper bridge instance from the given parameters.
	 *
	 * @param webview The web view to build the wrapper bridge from
	 * @return A new non-null wrapper bridge.
	 */
	public static final WrapperBridge make(final WebView webview) {
		// The constructor throws IllegalArgumentException for a null web view, so this never
		// returns null.
		return new WrapperBridgeImpl(webview);
	}
}
