/*
 * Checked exception for unset structure parameters; every constructor is protected, so only code
 * in this package or a subclass can create one, with a message, a cause, or both.
 */
package com.ft.news.core.structure;

public class StructureParametersNotSetException extends Exception
{

    protected StructureParametersNotSetException(final String detailMessage)
    {
        super(detailMessage);
    }

    protected StructureParametersNotSetException(final String detailMessage,
            final Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    protected StructureParametersNotSetException(final Throwable throwable)
    {
        super(throwable);
    }

}
