/*
 * Builds the Intent that a widget tap returns, given a Context.
 */
package com.ft.news.presentation.widget.integration

import android.content.Context
import android.content.Intent

interface WidgetHomeIntentFactory {
    fun create(context: Context): Intent
}
