/*
 * Persists the election widget's enabled flag as a boolean in settings under one fixed key.
 */
package com.ft.elections.data.local

import com.russhwolf.settings.Settings

class SettingsElectionWidgetConfigStore(
    private val settings: Settings,
) : ElectionWidgetConfigStore {

    /**
     * Returns false when the key has never been written.
     */
    override fun readEnabled(): Boolean = settings.getBoolean(ELECTION_WIDGET_ENABLED_KEY, false)

    override fun writeEnabled(enabled: Boolean) {
        settings.putBoolean(ELECTION_WIDGET_ENABLED_KEY, enabled)
    }

    companion object {
        const val ELECTION_WIDGET_ENABLED_KEY = "elections.us_midterms2026_widget_enabled"
    }
}
