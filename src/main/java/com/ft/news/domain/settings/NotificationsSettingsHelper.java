/*
 * Keeps the user's notification choices in the default SharedPreferences and combines them with
 * the system's notification state. updateDefaultNotificationsPreferences seeds the master switch
 * and the headlines switch on first run, and resets them on upgrade. getNotificationsEnabled
 * reports on only when the system allows notifications for the app and its push channel and the
 * stored master switch is also on.
 */
package com.ft.news.domain.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.ft.news.shared.dagger.AppScope;

import javax.inject.Inject;

@AppScope
public class NotificationsSettingsHelper {
    private final SharedPreferences mSharedPreferences;
    private final Context mContext;

    @Inject
    public NotificationsSettingsHelper(Context context) {
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mContext = context;
    }

    public void updateDefaultNotificationsPreferences(boolean onUpgrade) {
        updateDefaultMasterNotificationsOnPreference(onUpgrade);
        updateDefaultShowHeadlinesNotificationsPreference(onUpgrade);
    }

    private void updateDefaultMasterNotificationsOnPreference(boolean onUpgrade) {
        // Example: if the key is stored as false and onUpgrade is false, the method returns early
        // and the value stays false; with onUpgrade true, the value is overwritten to true.
        if (mSharedPreferences.contains("SettingsConstants.PREF_NOTIFICATIONS_ON") && !onUpgrade) {
            return;
        }

        // Notifications are on by default
        setNotificationsEnabled(true);
    }

    private void updateDefaultShowHeadlinesNotificationsPreference(boolean onUpgrade) {
        // An absent key gets false whatever onUpgrade is. A present key becomes true only on
        // upgrade; otherwise the user's value stays.
        if (!mSharedPreferences.contains("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")) {
            setShouldShowHeadlinesNotifications(false);
        } else if (onUpgrade){
            setShouldShowHeadlinesNotifications(true);
        }
    }

    private void setShouldShowHeadlinesNotifications(boolean shouldShow) {
        mSharedPreferences.edit()
                .putBoolean("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS", shouldShow)
                .apply();
    }

    /**
     * A missing master key reads as true, which matches the seeded default.
     */
    public boolean getNotificationsEnabled() {
        return arePushNotificationsEnabled(mContext) &&
                mSharedPreferences.getBoolean("SettingsConstants.PREF_NOTIFICATIONS_ON", true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        mSharedPreferences.edit()
                .putBoolean("SettingsConstants.PREF_NOTIFICATIONS_ON", enabled)
                .apply();
    }

    boolean isNotificationEnabledSystemLevel() {
        return arePushNotificationsEnabled(mContext);
    }

    private boolean arePushNotificationsEnabled(Context context) {
        boolean notificationsEnabled = NotificationManagerCompat.from(context)
                .areNotificationsEnabled();

        // Also checks whether the push channel has been blocked
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel("com.ft.news-push_channel");
        // A channel that does not exist yet cannot be blocked, so only the app-wide flag decides.
        if(channel == null) {
            return notificationsEnabled;
        }
        // A blocked channel reports IMPORTANCE_NONE, so any other importance counts as enabled.
        boolean channelEnabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        return notificationsEnabled && channelEnabled;
    }
}
