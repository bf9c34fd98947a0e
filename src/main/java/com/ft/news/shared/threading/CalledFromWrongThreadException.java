package com.ft.news.shared.threading;

/**
 * An extension of Java's runtime-exception used for situations where we throw an exception if a method is called on the wrong thread
 */
public final class CalledFromWrongThreadException extends RuntimeException {

  // CONSTRUCTORS

  protected CalledFromWrongThreadException(String errorMessage) {
    // The constructors are protected in a final class, so only classes in
    // com.ft.news.shared.threading can create this exception.
    super(errorMessage);
  }

  protected CalledFromWrongThreadException(String errorMessage, Throwable rootCause) {
    super(errorMessage, rootCause);
  }

  protected CalledFromWrongThreadException(Throwable rootCause) {
    super(rootCause);
  }

}
