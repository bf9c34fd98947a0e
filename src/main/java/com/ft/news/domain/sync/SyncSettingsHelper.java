package com.ft.news.domain.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.shared.dagger.AppScope;
import com.google.common.base.Preconditions;

import dagger.Lazy;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Helper to persist user's preferences and toggle settings for what should be synced.
 *
 * <h1>Use</h1>
 * <p>
 *     Use
 *     {@link SyncSettingsHelper#updateDefaultDataAndSyncPreferences(boolean)} to initialize the
 *     values in shared preferences, and then use the getters and setters provided here to maintain
 *     consistency between sync, shared preferences, and the settings toggles.
 * </p>
 */
@AppScope
public class SyncSettingsHelper {

    /**
     * Stored preference keys. Changing one leaves values saved under the old string unread, and
     * the setting falls back to its default.
     */
    // The settings screen's key, which SyncAdapter reads; DefaultSettingsInitializer migrates the
    // older OfflineImagesToggleHelper key to it.
    private static final String PREF_DOWNLOAD_OFFLINE_IMAGES_KEY = "PREF_INCLUDE_IMAGES_V2";
    private static final String PREF_HEADLINES_SYNC_ENABLED_KEY =
            "com.ft.news.core.sync.SyncSettingsHelper.PREF_HEADLINES_SYNC_ENABLED_KEY";
    private static final String PREF_DOWNLOAD_FULL_TEXT_KEY =
            "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED";
    private static final String PREF_SHOW_NOTIFICATIONS_KEY =
            "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS";
    private static final String PREF_SHOW_RECOMMENDED_READS_NOTIFICATION =
            "com.ft.news.core.sync.SyncSettingsHelper.PREF_RECOMMENDED_READS_NOTIFICATIONS";

    /**
     * Lazy, so the AuthenticationManager is resolved only when an account is first needed.
     */
    @NotNull private final Lazy<AuthenticationManager> mAuthenticationManager;
    @NotNull private final SharedPreferences mSharedPreferences;

    @Inject
    public SyncSettingsHelper(@NotNull final Context context,
                              @NotNull final Lazy<AuthenticationManager> authenticationManager) {
        mAuthenticationManager = authenticationManager;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each getter reads false when its key was never written.
     */
    public boolean getShouldDownloadImages() {
        return mSharedPreferences.getBoolean(PREF_DOWNLOAD_OFFLINE_IMAGES_KEY, false);
    }

    public boolean getShouldShowRecommendedReadsNotification() {
        return mSharedPreferences.getBoolean(PREF_SHOW_RECOMMENDED_READS_NOTIFICATION, false);
    }

    public boolean getShouldShowNotification() {
        return mSharedPreferences.getBoolean(PREF_SHOW_NOTIFICATIONS_KEY, false);
    }

    public boolean getShouldDownloadFullText() {
        return mSharedPreferences.getBoolean(PREF_DOWNLOAD_FULL_TEXT_KEY, false);
    }

    /**
     * The authority string must stay identical to the one in setShouldUpdateHeadlines, or the
     * preference and the sync flag never agree.
     */
    public boolean getShouldDownloadHeadlines() {
        // Sync is set using the {@link Account} and  {@link ContentResolver#setSyncAutomatically}
        // so it can get out of step with the preference, in which case we update the user's
        // preferences to match
        final boolean isSyncOn = ContentResolver.getSyncAutomatically(
                mAuthenticationManager.get().getCurrentAccount(),
                "com.ft.news.content.FtContentProvider");
        final boolean isPrefOn = mSharedPreferences.getBoolean(PREF_HEADLINES_SYNC_ENABLED_KEY,
                false);

        // The sync flag wins. apply() updates memory at once and writes to disc in the background,
        // so the next read sees the corrected value.
        if (isPrefOn != isSyncOn) {
            mSharedPreferences.edit().putBoolean(PREF_HEADLINES_SYNC_ENABLED_KEY, isSyncOn).apply();
            return isSyncOn;
        }
        return isPrefOn;
    }

    /**
     * Put default setting values into shared preferences for all of the sync settings.
     *
     * @param force defaults will be written into preferences regardless of there being a prior
     *              value or not!
     */
    public void updateDefaultDataAndSyncPreferences(final boolean force) {
        // When a key is absent, headlines default to true and everything else to false. With
        // force, full text, images and recommended reads reset to false, while headlines and
        // notifications become true only if an account is logged in.
        updateDefaultUpdateHeadlinesSetting(force);
        updateDefaultDownloadFullTextSetting(force);
        updateDefaultDownloadOfflineImagesSetting(force);
        updateDefaultShowNotificationsPreference(force);
        updateDefaultShowRecommendedReadsNotificationsPreference(force);
    }

    private void updateDefaultUpdateHeadlinesSetting(final boolean force) {
        if (!mSharedPreferences.contains(PREF_HEADLINES_SYNC_ENABLED_KEY)) {
            // Also turns on automatic sync for the account when one is logged in.
            setShouldUpdateHeadlines(true);
        }
        // If force is false, then don't overwrite a prior user setting
        else if (force) {
            // Only set it to true if the user has an account
            final Account account = mAuthenticationManager.get().getCurrentAccount();
            setShouldUpdateHeadlines(account != null);
        }
    }

    private void updateDefaultDownloadFullTextSetting(final boolean force) {
        if (!mSharedPreferences.contains(PREF_DOWNLOAD_FULL_TEXT_KEY) || force) {
            setShouldDownloadFullText(false);
        }
    }

    private void updateDefaultDownloadOfflineImagesSetting(final boolean force) {
        if (!mSharedPreferences.contains(PREF_DOWNLOAD_OFFLINE_IMAGES_KEY) || force) {
            setShouldDownloadImages(false);
        }
    }

    private void updateDefaultShowNotificationsPreference(final boolean force) {
        if (!mSharedPreferences.contains(PREF_SHOW_NOTIFICATIONS_KEY)) {
            setShouldShowNotifications(false);
        }
        // If force is false, then don't overwrite a prior user setting
        else if (force) {
            // Only set it to true if the user has an account
            final Account account = mAuthenticationManager.get().getCurrentAccount();
            setShouldShowNotifications(account != null);
        }
    }

    private void updateDefaultShowRecommendedReadsNotificationsPreference(final boolean force) {
        if (!mSharedPreferences.contains(PREF_SHOW_RECOMMENDED_READS_NOTIFICATION) || force) {
            setShouldShowRecommendedReadsNotifications(false);
        }
    }

    /**
     * Without a logged-in account only the preference changes; getShouldDownloadHeadlines later
     * replaces it with the account's sync state.
     */
    public void setShouldUpdateHeadlines(final boolean value) {
        final Account account =  mAuthenticationManager.get().getCurrentAccount();
        if (account != null) {
            ContentResolver.setSyncAutomatically(account, "com.ft.news.content.FtContentProvider", value);
        }
        mSharedPreferences
                .edit()
                .putBoolean(PREF_HEADLINES_SYNC_ENABLED_KEY, value)
                .apply();
    }

    public void setShouldDownloadFullText(final boolean value) {
        mSharedPreferences
                .edit()
                .putBoolean(PREF_DOWNLOAD_FULL_TEXT_KEY, value)
                .apply();

    }

    /**
     * Private, so within this class only the defaults path writes the images setting.
     */
    private void setShouldDownloadImages(final boolean value) {
        mSharedPreferences
                .edit()
                .putBoolean(PREF_DOWNLOAD_OFFLINE_IMAGES_KEY, value)
                .apply();
    }

    private void setShouldShowNotifications(final boolean value) {
        mSharedPreferences
                .edit()
                .putBoolean(PREF_SHOW_NOTIFICATIONS_KEY, value)
                .apply();
    }

    public void setShouldShowRecommendedReadsNotifications(final boolean value) {
        mSharedPreferences
                .edit()
                .putBoolean(PREF_SHOW_RECOMMENDED_READS_NOTIFICATION, value)
                .apply();
    }

    // Allow classes outside of the domain modules to inspect these settings

    public String getShowRecommendedReadsNotificationsKey() {
        return PREF_SHOW_RECOMMENDED_READS_NOTIFICATION;
    }

    /**
     * Each is*Key helper throws NullPointerException for a null key and compares exactly, case
     * included.
     */
    public boolean isUpdateHeadlinesKey(@NotNull final String key) {
        return Preconditions.checkNotNull(key).equals(PREF_HEADLINES_SYNC_ENABLED_KEY);
    }

    public boolean isDownloadFullTextKey(@NotNull final String key) {
        return Preconditions.checkNotNull(key).equals(PREF_DOWNLOAD_FULL_TEXT_KEY);
    }

    public String getDownloadFullTextKey() {
        return PREF_DOWNLOAD_FULL_TEXT_KEY;
    }

    public String getUpdateHeadlinesKey() {
        return PREF_HEADLINES_SYNC_ENABLED_KEY;
    }

    public boolean isDownloadImagesKey(@NotNull final String key) {
        return Preconditions.checkNotNull(key).equals(PREF_DOWNLOAD_OFFLINE_IMAGES_KEY);
    }

    public String getDownloadImagesKey() {
        return PREF_DOWNLOAD_OFFLINE_IMAGES_KEY;
    }

    public boolean isShowNotificationsKey(@NotNull final String key) {
        return Preconditions.checkNotNull(key).equals(PREF_SHOW_NOTIFICATIONS_KEY);
    }

    public String getShowNotificationsKey() {
        return PREF_SHOW_NOTIFICATIONS_KEY;
    }
}
