package com.ft.news.core.misc;

/**
 * Receives the result of an operation that might not provide results instantly e.g. it'll be
 * moved to another thread or has IO operations attached.
 */
public interface Callback<T> {
	/**
	 * The result may be null; the URL picker passes null when no URL was chosen.
	 */
	public void onCallback(final T result);
}
