package com.ft.news.shared;

import android.util.Log;

/**
 * Logger of the older shared classes: writes their messages to logcat under one tag.
 */
public final class FTLog {

	private static final String TAG = "FTNews";

	private FTLog() {
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
