package com.ft.news.domain.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ft.news.R;
import com.ft.news.shared.threading.ThreadingUtils;
import com.google.common.base.Preconditions;

/**
 * Handles initiating default preferences and migrating old preference keys.
 **/
public class DefaultSettingsInitializer {

    /**
     * Written only by init() and read only through isInitialized(). Both check for the main thread
     * first, so the flag is never touched from another thread.
     */
    private static boolean sInitialized;

    // Don't allow instantiation
    private DefaultSettingsInitializer() {}

    /**
     * <b>Must be called on main thread </b>
     */
    public static boolean isInitialized() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        return sInitialized;
    }

    /**
     * Initialize the settings with default values
     * <b>Must be called on main thread </b>
     */
    public static void init(Context context, NotificationsSettingsHelper notificationsSettingsHelper) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        // A second call throws IllegalStateException, which makes init a once-per-process step.
        Preconditions.checkState(!sInitialized);

        // Initialize notifications with default values before the other defaults are applied
        Preconditions.checkNotNull(notificationsSettingsHelper).updateDefaultNotificationsPreferences(false);

        // Set the values as defaults; run this every time
        PreferenceManager.setDefaultValues(context, R.xml.settings_general, true);
        PreferenceManager.setDefaultValues(context, R.xml.settings_data_sync, true);
        PreferenceManager.setDefaultValues(context, R.xml.settings_notifications, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both migrations write with apply(). The new values are visible in memory at once, while
        // the disk write happens later.
        useOldBackgroundDownloadPreference(prefs);

        initialiseIncludeImagesPref(prefs);

        // Set last, so an exception above leaves the flag false and init can be attempted again.
        sInitialized = true;
    }

    /**
     * Initialise the pref. and clean up old keys in shared prefs.
     *
     * @param prefs
     */
    private static void initialiseIncludeImagesPref(SharedPreferences prefs) {
        // Either legacy key turns the V2 pref on, even if the stored value was false. Removing
        // both legacy keys makes this run only once. With neither key present, V2 is left
        // untouched.
        if (prefs.contains("com.ft.news.core.sync.OfflineImagesToggleHelper.PREF_DOWNLOAD_OFFLINE_IMAGES_KEY")
                || (prefs.contains("PREF_INCLUDE_IMAGES"))) {
            prefs.edit()
                 .putBoolean("PREF_INCLUDE_IMAGES_V2", true)
                 .remove("com.ft.news.core.sync.OfflineImagesToggleHelper.PREF_DOWNLOAD_OFFLINE_IMAGES_KEY")
                 .remove("PREF_INCLUDE_IMAGES")
                 .apply();
        }
    }

    /**
     * Migrates the old sync-enabled and wifi-only booleans to the single download option preference.
     */
    private static void useOldBackgroundDownloadPreference(SharedPreferences prefs) {
        // Migrates only when both legacy keys exist. If just one is present, nothing is written
        // and that key stays in place.
        if (prefs.contains("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED")
                && prefs.contains("PREF_WIFI_ONLY")) {

            boolean syncEnabled = prefs.getBoolean("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED", true);
            boolean wifiOnly = prefs.getBoolean("PREF_WIFI_ONLY", true);

            String optionKey = getDownloadOption(syncEnabled, wifiOnly);
            prefs.edit()
                 .putString("PREF_OFFLINE_READING_DOWNLOAD_OPTIONS", optionKey)
                 .remove("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED")
                 .remove("PREF_WIFI_ONLY")
                 .apply();
        }
    }

    /**
     * Examples: syncEnabled=false gives NONE whatever wifiOnly is; true with true gives WIFI_ONLY;
     * true with false gives WIFI_OR_DATA.
     */
    private static String getDownloadOption(boolean syncEnabled, boolean wifiOnly) {
        if (!syncEnabled) {
            return "NONE";
        } else if (wifiOnly) {
            return "WIFI_ONLY";
        } else {
            return "WIFI_OR_DATA";
        }
    }
}
