package com.ft.news.presentation.widget.integration

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ft.news.presentation.main.MainActivity

import javax.inject.Inject

internal class AppWidgetArticleIntentFactory @Inject constructor() : WidgetArticleIntentFactory {
    override fun create(context: Context, articleUuid: String): Intent {
        // The explicit MainActivity component plus a ftapp content deep link opens this article
        // in-app rather than in any VIEW handler.
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("ftapp:///content/$articleUuid"),
            context,
            MainActivity::class.java,
        )
    }
}
