/*
 * Builds an explicit VIEW intent to MainActivity carrying the fixed home-stream deep link. Naming
 * the activity class means the intent goes only to that activity.
 */
package com.ft.news.presentation.widget.integration

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ft.news.presentation.main.MainActivity

import javax.inject.Inject

internal class AppWidgetHomeIntentFactory @Inject constructor() : WidgetHomeIntentFactory {
    override fun create(context: Context): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(HOME_DEEP_LINK), context, MainActivity::class.java)
    }

    private companion object {
        const val HOME_DEEP_LINK = "ftapp:///stream/home"
    }
}
