/*
 * Names a pair of two strings so call sites avoid repeating generics.
 */
package com.ft.news.core.misc;

import android.util.Pair;

public class StringPair extends Pair<String, String> {
	public StringPair(String firstString, String secondString) {
		super(firstString, secondString);
	}
}
