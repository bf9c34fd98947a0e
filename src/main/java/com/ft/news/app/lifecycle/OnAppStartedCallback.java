package com.ft.news.app.lifecycle;

/**
 * Gets a callback once when the app is started.
 */
public interface OnAppStartedCallback {

	/**
	 * Called once when the app has started
	 */
	void onAppStarted();
}
