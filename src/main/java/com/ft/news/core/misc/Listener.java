/*
 * Declares a callback that receives an Android Message on each notification.
 */
package com.ft.news.core.misc;

import android.os.Message;

public interface Listener {
	public void onNotify(Message m);
}
