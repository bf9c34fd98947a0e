/*
 * Starts App over preferences an older version would have left, and checks that startup migrates
 * them. UpdatedApp writes those preferences before App.onCreate runs. Stories synced with
 * wifi-only off must become the WIFI_OR_DATA download option, and images must read as on in the
 * new key and in the app's sync helper. The three old keys must be removed and the region default
 * filled in.
 */
package com.ft.news.domain.settings

import androidx.preference.PreferenceManager
import com.ft.news.app.App
import com.ft.news.start.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = DefaultSettingsTest.UpdatedApp::class)
class DefaultSettingsTest {
    /** The app started over the settings an older version left: stories synced over any network, images on. */
    class UpdatedApp : App() {
        /**
         * The old values must be in place before super.onCreate, where the migration runs.
         */
        override fun onCreate() {
            // commit writes synchronously, so the values are stored before the migration reads
            // them.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(STORIES_SYNC_ENABLED, true)
                .putBoolean("PREF_WIFI_ONLY", false)
                .putBoolean(OLD_IMAGES_KEY, false)
                .commit()
            super.onCreate()
        }
    }

    @Test
    fun startMigratesOldSyncSettingsAndFillsDefaults() {
        val app = RuntimeEnvironment.getApplication() as App
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("WIFI_OR_DATA", prefs.getString("PREF_OFFLINE_READING_DOWNLOAD_OPTIONS", null))
        assertTrue(prefs.getBoolean("PREF_INCLUDE_IMAGES_V2", false))
        // The sync helper the app holds must agree with the migrated key.
        assertTrue(app.mSyncSettingsHelper!!.shouldDownloadImages)
        // Each old key is removed once migrated.
        listOf(STORIES_SYNC_ENABLED, "PREF_WIFI_ONLY", OLD_IMAGES_KEY).forEach { assertFalse(prefs.contains(it)) }
        assertEquals("automatic", prefs.getString("PREF_UPDATE_REGION", null))
    }

    companion object {
        /**
         * The full preference keys an older version used, kept as constants for both the setup and
         * the check.
         */
        const val STORIES_SYNC_ENABLED = "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED"
        const val OLD_IMAGES_KEY = "com.ft.news.core.sync.OfflineImagesToggleHelper.PREF_DOWNLOAD_OFFLINE_IMAGES_KEY"
    }
}
