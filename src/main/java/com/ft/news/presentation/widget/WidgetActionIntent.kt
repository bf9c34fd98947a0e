/*
 * Builds the Intent that a widget article tap uses to open WidgetArticleActivity, encoding the
 * target in a custom-scheme URI.
 */
package com.ft.news.presentation.widget

import android.content.Context
import android.content.Intent
import android.net.Uri

private const val WIDGET_ACTION_SCHEME = "ftwidget"

fun widgetArticleActionIntent(context: Context, articleUuid: String): Intent =
    Intent(context, WidgetArticleActivity::class.java)
        .setData(widgetActionUri(destination = "article", action = articleUuid))

/**
 * The destination is the URI authority; with a null action, the URI has no path.
 */
private fun widgetActionUri(destination: String, action: String? = null): Uri =
    Uri.Builder()
        .scheme(WIDGET_ACTION_SCHEME)
        .authority(destination)
        .apply {
            if (action != null) {
                appendPath(action)
            }
        }
        .build()
