/*
 * Checked exception for a structure judged invalid; its three constructors pass a message, a
 * cause, or both unchanged to Exception.
 */
package com.ft.news.domain.structure;

public class InvalidStructureException extends Exception {
    public InvalidStructureException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidStructureException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InvalidStructureException(Throwable throwable) {
        super(throwable);
    }
}
