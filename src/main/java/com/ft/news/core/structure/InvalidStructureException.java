/*
 * Checked exception for an invalid structure, so callers must catch or declare it; the three
 * constructors take a message, a cause, or both, and pass them to Exception.
 */
package com.ft.news.core.structure;

public class InvalidStructureException extends Exception
{

    public InvalidStructureException(final String detailMessage)
    {
        super(detailMessage);
    }

    public InvalidStructureException(final String detailMessage,
            final Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public InvalidStructureException(final Throwable throwable)
    {
        super(throwable);
    }

}
