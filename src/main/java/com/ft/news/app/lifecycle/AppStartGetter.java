package com.ft.news.app.lifecycle;

/**
 * Can find out when the app has started.
 */
public interface AppStartGetter {

	/**
	 * When this has returned true, the app has started.
	 * @return True if the app has started, false otherwise
	 */
	boolean hasAppStarted();
}
