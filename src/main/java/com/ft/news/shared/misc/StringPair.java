/*
 * A Pair fixed to two String values, adding only a typed constructor.
 */
package com.ft.news.shared.misc;

import android.util.Pair;

public class StringPair extends Pair<String, String> {
    public StringPair(String first, String second) {
        super(first, second);
    }
}
