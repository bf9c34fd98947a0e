/*
 * Wraps the app-private shared preferences file named by ENVIRONMENT_SETTINGS_NAME as a Settings
 * store.
 */
package com.ft.app.data.local.environment

import android.content.Context

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

class EnvironmentSettingsProvider(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(ENVIRONMENT_SETTINGS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * commit = true makes writes use synchronous commit. Each call returns a new wrapper over the
     * same lazily opened preferences.
     */
    fun provide(): Settings = SharedPreferencesSettings(preferences, commit = true)
}
