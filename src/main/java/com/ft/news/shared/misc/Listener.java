/*
 * Single-method hook that receives an Android Message when it is notified.
 */
package com.ft.news.shared.misc;

import android.os.Message;

public interface Listener {
  public void onNotify(Message message);
}
