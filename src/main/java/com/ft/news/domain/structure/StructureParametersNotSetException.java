package com.ft.news.domain.structure;

public class StructureParametersNotSetException extends Exception {
    /**
     * The constructors are protected, so only subclasses and classes in this package can create
     * this exception.
     */
    protected StructureParametersNotSetException(String detailMessage) {
        super(detailMessage);
    }

    protected StructureParametersNotSetException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    protected StructureParametersNotSetException(Throwable throwable) {
        super(throwable);
    }
}
