/*
 * Immutable pair of display text and an icon resource id for one suggestion row, both set once in
 * the constructor.
 */
package com.ft.news.presentation.search;

/**
 * Adapter object which holds suggestion item data.
 */
class Suggestion {

  private final CharSequence mText;
  private final int mIconResId;

  Suggestion(CharSequence text, int iconResId) {
    mText = text;
    mIconResId = iconResId;
  }

  CharSequence getText() {
    return mText;
  }

  int getIconResId() {
    return mIconResId;
  }
}
