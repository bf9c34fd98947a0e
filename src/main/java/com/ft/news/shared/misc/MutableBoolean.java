package com.ft.news.shared.misc;

/**
 * A primitive object that wraps around a boolean object and provides public access to the mutable field
 */
public final class MutableBoolean {

  /**
   * A final reference to this holder can be captured by a lambda or inner class while the value
   * itself still changes.
   */
  public boolean value;


  public MutableBoolean(boolean value) {
    this.value = value;
  }

}
