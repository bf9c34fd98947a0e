package com.ft.news.shared.misc;

/**
 * Thrown when a piece of work (a sync, a download) stops because it was cancelled.
 */
public class CancelledException extends Exception {

    public CancelledException(String message) {
        super(message);
    }

    public CancelledException(Throwable cause) {
        super(cause);
    }
}
