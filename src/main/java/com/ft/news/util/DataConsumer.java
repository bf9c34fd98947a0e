package com.ft.news.util;

/**
 * An interface that if implemented indicates that the class acts like a callback and can accept
 * data.
 *
 * @param <T> type of data to be consumed
 */
public interface DataConsumer<T> {

  /**
   * Receives data to act on.
   *
   * @param data to be consumed
   */
  void consume(T data);

}
