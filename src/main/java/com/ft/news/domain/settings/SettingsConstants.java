/*
 * Gathers the string keys under which settings values are stored or looked up. Public keys are
 * shared outside this package, while the unmodified ones are visible only inside
 * com.ft.news.domain.settings.
 */
package com.ft.news.domain.settings;

public class SettingsConstants {

    //CCPA
    public static final String PREF_CCPA_PREF_SCREEN = "SettingsConstants.CCPA";
    /**
     * Unlike the screen key above it, this key has no class-name prefix, so it must match exactly
     * the name other code stores.
     */
    public static final String PREF_CCPA_PREF = "isUnderCCPA";

    public static final String PREF_DEBUG_PUSH_NOTIFICATIONS_ON = "SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON";
    public static final String PREF_NOTIFICATIONS_ON = "SettingsConstants.PREF_NOTIFICATIONS_ON";
    public static final String PREF_PUSH_BREAKING_ON = "SettingsConstants.PREF_PUSH_BREAKING_ON";
    public static final String PREF_PUSH_NEWS_BRIEFING_PODCAST = "SettingsConstants.PREF_PUSH_NEWS_BRIEFING_PODCAST";
    public static final String PREF_PUSH_HIGHLIGHT = "SettingsConstants.PREF_PUSH_HIGHLIGHT";
    public static final String PREF_PUSH_MY_FT = "SettingsConstants.PREF_PUSH_MY_FT";

    /**
     * Holds the same string as PREF_UPDATE_REGION, so both constants address one stored entry.
     */
    public static final String SETTING_REGION = "PREF_UPDATE_REGION";
    public static final String PREF_PUSH_DAILY_BRIEFING_ON_V1 = "SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON";
    /**
     * A value saved under the V1 key is not read through this key, because the two strings differ.
     */
    public static final String PREF_PUSH_DAILY_BRIEFING_ON_V2 = "SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2";
    public static final String FIREBASE_ACTIVE_TOPICS = "firebase_notifications_active_topics";

    public static final String PREF_SHOW_HEADLINES_NOTIFICATIONS_KEY = "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS";
    public static final String PREF_INCLUDE_IMAGES_V2 = "PREF_INCLUDE_IMAGES_V2";
    public static final String PREF_AUDIO_ARTICLES = "PREF_AUDIO_ARTICLES";

    static final String DEBUG_PREFS_CATEGORY = "DEBUG_PREFS_CATEGORY";
    public static final String PREF_UPDATE_REGION = "PREF_UPDATE_REGION";

    public static final String PREF_FONT_SIZE = "com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE";
    public static final String PREF_OFFLINE_READING_DOWNLOAD_OPTIONS = "PREF_OFFLINE_READING_DOWNLOAD_OPTIONS";


    static final String PREF_SIGNED_IN = "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SIGNED_IN";
    static final String PREF_APP_VERSION = "PREF_APP_VERSION";
    static final String PREF_CLEAR_CACHE = "PREF_CLEAR_CACHE";
    /**
     * Equals the Android system action string for opening the sync settings screen.
     */
    static final String KEY_SYSTEM_SYNC_SETTINGS = "android.settings.SYNC_SETTINGS";



}
