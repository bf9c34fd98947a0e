package com.ft.news.presentation.search;

/**
 * Adapter object which holds section header item data.
 */
class HeaderObject {

  /**
   * Stored as given; null is not rejected.
   */
  private final CharSequence mText;

  HeaderObject(CharSequence text) {
    mText = text;
  }

  CharSequence getText() {
    return mText;
  }
}
