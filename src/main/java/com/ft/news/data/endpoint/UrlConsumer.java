/*
 * Callback that receives a chosen URL or learns the choice was canceled.
 */
package com.ft.news.data.endpoint;

public interface UrlConsumer {
    void consume(String url);

    void canceled();
}
