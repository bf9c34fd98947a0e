/*
 * Stores in shared preferences, through one app-scoped instance, whether the app is opening for
 * the first time.
 */
package com.ft.news.presentation.appsflyersdk

import android.content.SharedPreferences
import com.ft.news.shared.dagger.AppScope
import javax.inject.Inject

@AppScope
class PreferenceHelper @Inject constructor(private val sharedPreferences: SharedPreferences) {
   private val firstTimeOpenKey = "first_time_open"

    fun isFirstTimeOpen(): Boolean {
        // Yields true when the key was never written, so a fresh install counts as a first open
        // until setFirstTimeOpen(false) runs.
        val isFirstTime = sharedPreferences.getBoolean(firstTimeOpenKey, true)
        return isFirstTime
    }

    fun setFirstTimeOpen(value: Boolean) {
        sharedPreferences.edit().putBoolean(firstTimeOpenKey, value).apply()
    }
}
