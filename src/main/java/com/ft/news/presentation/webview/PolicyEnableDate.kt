package com.ft.news.presentation.webview

import android.content.Context

object PolicyEnableDate {

    private const val ACTIVATION_TIMESTAMP_KEY = "pull_to_refresh_activation_timestamp"


    /**
     * Record the current time as the pull-to-refresh policy activation timestamp
     * @param context The application context
     */
    fun recordActivationTimestamp(context: Context) {
        // Must use the same file name and key as getActivationTimestamp, or reads fall back to 0.
        val sharedPrefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val currentTime = System.currentTimeMillis()

        // apply writes asynchronously, and each call overwrites any earlier timestamp.
        sharedPrefs.edit()
            .putLong(ACTIVATION_TIMESTAMP_KEY, currentTime)
            .apply()
    }

    /**
     * Get the recorded pull-to-refresh policy activation timestamp
     * @param context The application context
     * @return Timestamp in milliseconds, or 0 if not set
     */
    fun getActivationTimestamp(context: Context): Long {
        val sharedPrefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // A value of 0 means no activation has been recorded.
        return sharedPrefs.getLong(ACTIVATION_TIMESTAMP_KEY, 0L)
    }
}
