/*
 * Callback for a component that asks its host to start a search.
 */
package com.ft.news.app.search;

public interface OnSearchRequestListener {
	void onSearchRequested();
}
