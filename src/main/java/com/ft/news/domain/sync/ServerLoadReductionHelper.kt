/*
 * Decides whether a background sync should run, using two timestamps kept in default shared
 * preferences: last app use and last sync. If the app was used within the past seven days, syncing
 * continues. Otherwise a sync is allowed only when the last sync fell on a different local date
 * from now. getInstance lazily creates one shared instance.
 */
package com.ft.news.domain.sync

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.time.Instant
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

class ServerLoadReductionHelper private constructor(context: Context) {

    private val mSharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    fun shouldContinueSync(): Boolean {
        val now = DateTime.now()
        // With no sync record the date counts as now, so a disengaged user with no record gets
        // false.
        val lastSyncDate = lastSyncTime?.let(::DateTime) ?: now
        // With no app-use record the time falls back to the epoch, which counts as disengaged.
        val lastAppUse = lastAppUseTime?.let(::DateTime) ?: DateTime(Instant.EPOCH.toEpochMilli())
        return if (lastAppUse.isAfter(now.minus(DISENGAGED_DURATION.toLong()))) {
            // continue background syncing
            true
        } else {
            // only sync once in a day
            lastSyncDate.toLocalDate() != now.toLocalDate()
        }
    }

    private val lastAppUseTime: Long?
        get() {
            // -1 marks an unset value and is read back as null.
            val pref = mSharedPreferences.getLong(PREF_LAST_APP_USE_IN_MILLIS_KEY, -1)
            return if (pref == -1L) null else pref
        }

    private val lastSyncTime: Long?
        get() {
            val pref = mSharedPreferences.getLong(PREF_LAST_SYNC_TIME_IN_MILLIS_KEY, -1)
            return if (pref == -1L) null else pref
        }

    fun updateLastAppUseTime() {
        val millis = DateTimeUtils.currentTimeMillis()
        mSharedPreferences.edit().putLong(PREF_LAST_APP_USE_IN_MILLIS_KEY, millis).apply()
    }

    fun updateLastSyncTime() {
        val millis = DateTimeUtils.currentTimeMillis()
        mSharedPreferences.edit().putLong(PREF_LAST_SYNC_TIME_IN_MILLIS_KEY, millis).apply()
    }

    companion object {

        const val PREF_LAST_APP_USE_IN_MILLIS_KEY =
                "com.ft.news.core.sync.ServerLoadReductionHelper.PREF_LAST_APP_USE_IN_MILLIS_KEY"
        const val PREF_LAST_SYNC_TIME_IN_MILLIS_KEY =
                "com.ft.news.core.sync.ServerLoadReductionHelper.PREF_LAST_SYNC_TIME_IN_MILLIS_KEY"
        /**
         * Seven days in milliseconds is 604,800,000, which still fits in an Int.
         */
        private const val DISENGAGED_DURATION = 24 * 60 * 60 * 1000*7

        private var sInstance: ServerLoadReductionHelper? = null

        fun getInstance(context: Context): ServerLoadReductionHelper {
            synchronized(this) {
                if (sInstance == null) {
                    // Only the first caller's context is used, and only to look up preferences.
                    sInstance = ServerLoadReductionHelper(context)
                }
                return sInstance!!
            }
        }
    }
}
