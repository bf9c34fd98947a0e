/*
 * Declares a single cancel method for operations that can be stopped.
 */
package com.ft.news.core.misc;

public interface Cancellable {
	public void cancel();
}
