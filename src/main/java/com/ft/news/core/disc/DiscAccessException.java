package com.ft.news.core.disc;

/**
 * This exception is thrown by read and write (to/from) disc operations in case of some, possibly recoverable error.
 */
public class DiscAccessException extends Exception {

    /**
     * Always wraps a cause. The content helper unwraps this type from provider exceptions through
     * getCause().
     */
    public DiscAccessException(final Throwable throwable) {
        super(throwable);
    }

}
