package com.ft.news.presentation.main

import android.content.Context
import android.preference.PreferenceManager

/**
 * Helper methods to deal with url intents/links (simple static util without DI)
 * <p>
 * Persists the url in the default shared prefs
 */
val URL_FROM_INTENT_SHARED_PREF = "urlFromIntent"

fun saveToPref(context: Context, url: String?) {
    // apply() updates memory immediately and writes to disk in the background.
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString(URL_FROM_INTENT_SHARED_PREF, url)
        .apply()
}

/**
 * Returns null when nothing is stored.
 */
fun getFromPref(context: Context): String? {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString(URL_FROM_INTENT_SHARED_PREF, null)
}

fun resetInPref(context: Context) {
    // Storing null removes the key, so getFromPref returns null afterwards.
    saveToPref(context, null)
}
