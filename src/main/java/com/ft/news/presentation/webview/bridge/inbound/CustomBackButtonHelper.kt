/*
 * Persists one boolean flag under a fixed key in a caller-supplied SharedPreferences, reading
 * false when unset and writing asynchronously through apply.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.SharedPreferences

/**
 * Stores whether the custom back button is enabled.
 */
object CustomBackButtonHelper {
    private const val key = "CustomBackButtonHelper.CustomBackButtonEnabled"

    fun isCustomBackButtonEnabled(prefs: SharedPreferences) = prefs.getBoolean(key, false)
    fun setCustomBackButtonEnabled(prefs: SharedPreferences, enabled: Boolean) {
        prefs.edit().putBoolean(key, enabled).apply()
    }
}
