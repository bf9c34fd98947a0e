/*
 * Unchecked exception thrown by the thread checks in this package; since the class is final, its
 * protected constructors can be called only from within this package.
 */
package com.ft.news.core.threading;

public final class CalledFromWrongThreadException extends RuntimeException
{

    protected CalledFromWrongThreadException(String detailMessage)
    {
        super(detailMessage);
    }

    protected CalledFromWrongThreadException(String detailMessage,
            Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    protected CalledFromWrongThreadException(Throwable throwable)
    {
        super(throwable);
    }

}
