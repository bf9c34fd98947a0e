package com.ft.news.data.endpoint;

/**
 * An URL selector
 */
public interface UrlSelector {
    /**
     * Set an url consumer
     */
    void setUrlConsumer(UrlConsumer urlConsumer);

    /**
     * Get the current url consumer
     */
    UrlConsumer getUrlConsumer();

    /**
     * Show the selector UI
     */
    void show();
}
