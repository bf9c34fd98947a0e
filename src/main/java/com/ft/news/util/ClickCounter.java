package com.ft.news.util;

import java.util.Deque;
import java.util.LinkedList;

public class ClickCounter {

  Deque<Long> millis = new LinkedList<>();
  private final long span;

  /**
   * @param span click span in ms
   */
  public ClickCounter(long span) {
    this.span = span;
  }

  /**
   * Whether user has clicked exactly n times in span ms
   */
  public boolean is(int n) {
    // Drops the oldest timestamp before adding one, so the deque holds at most the last n clicks.
    if (millis.size() >= n) {
      millis.pollFirst();
    }
    millis.add(System.currentTimeMillis());

    // Every call counts as a click. With n=3 and span=500, clicks at 0, 200 and 450 give true; a
    // fourth click at 600 compares 200 with 600 and is still true.
    return millis.size() == n
        && millis.peekLast() - millis.peekFirst() <= span;
  }

  /**
   * Whether user has Not clicked exactly n times in span ms
   */
  public boolean isNot(int n) {
    return !is(n);
  }
}
