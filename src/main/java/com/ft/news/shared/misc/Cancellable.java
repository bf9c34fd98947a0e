package com.ft.news.shared.misc;

/**
 * An interface that if implemented, indicates that the work can be cancelled
 * This does not guarantee that this is a blocking call nor that the work will be immediately cancelled
 * The only guarantee made by the contract is that at the some point, the state of the object will be changed to cancelled
 */
public interface Cancellable {

  /**
   * Request the work to be cancelled. This is a best effort
   * No information is provided to indicate the state in which the work will be left in after cancellation
   */
  void cancel();

}
