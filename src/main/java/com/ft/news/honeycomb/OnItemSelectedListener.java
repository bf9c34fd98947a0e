/*
 * Callback through which a selected ContentItem is handed to a listener.
 */
package com.ft.news.honeycomb;

public interface OnItemSelectedListener {
    void onItemSelected(ContentItem contentItem);
}
