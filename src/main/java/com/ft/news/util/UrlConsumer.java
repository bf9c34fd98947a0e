package com.ft.news.util;

/**
 * Callback interface to notify up the tree that a URL was clicked
 * @param <T> URL resource type
 */
public interface UrlConsumer<T> {

    /**
     * Consume a URL to be displayed in the app
     * @param data data to be consumed
     */
    void consumeInApp(T data);

    /**
     * Consume a URL to be displayed in the browser
     * @param data data to be consumed
     */
    void consumeInChromeBrowser(T data);

    /**
     * Consume a URL to be displayed in the chrome custom tab
     * @param data data to be consumed
     */
    void consumeInChromeCustomTab(T data);
}
