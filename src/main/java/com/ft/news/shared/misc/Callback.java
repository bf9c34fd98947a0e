/*
 * Generic single-method hook that hands one value of type T back to its caller.
 */
package com.ft.news.shared.misc;

public interface Callback<T> {
  void onCallback(T callback);
}
