package com.ft.news.presentation.widget.integration

import android.content.Context
import android.content.Intent

/** Builds the intent that opens an article from the home-screen widget. */
interface WidgetArticleIntentFactory {
    /**
     * Returns the intent that opens the article with the given articleUuid.
     */
    fun create(context: Context, articleUuid: String): Intent
}
