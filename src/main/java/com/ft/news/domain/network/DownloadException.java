/*
 * Checked exception whose only state is another exception, kept as its cause.
 */
package com.ft.news.domain.network;

public class DownloadException extends Exception {
    public DownloadException(Exception e) {
        super(e);
    }
}
