/*
 * KeyValueStore backed by an injected SharedPreferences, passing each call straight through.
 */
package com.ft.news.presentation.webview

import android.content.SharedPreferences

import javax.inject.Inject

class SharedPrefsStore @Inject constructor(
    private val prefs: SharedPreferences
) : KeyValueStore {
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        // apply commits the write to memory at once and to disk asynchronously, and reports no
        // failure to the caller.
        prefs.edit()?.putBoolean(key, value)?.apply()
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }
}
