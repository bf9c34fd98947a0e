package com.ft.news.presentation.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

/**
 * Static helpers that record how the current launch arrived, in the default shared preferences, so
 * that later code can read it back without the launching Intent.
 */
public class RefererUtils {

    private RefererUtils() {} // Not to be instantiated.

    /**
     * Keys carry the class name as a prefix so they cannot collide with other entries in the
     * app-wide default preferences file.
     */
    private static final String PREFS_REFERER_KEY = RefererUtils.class.getName() + "PREFS_REFERER_KEY";
    private static final String PREFS_PUSH_NOTIFICATION_REFERER_KEY = RefererUtils.class.getName() + "PREFS_PUSH_NOTIFICATION_REFERER_KEY";
    private static final String PREFS_PUSH_NOTIFICATION_REFERER_URL = RefererUtils.class.getName() + "PREFS_PUSH_NOTIFICATION_REFERER_URL";
    /**
     * Recorded as the referrer string "direct" whenever the Intent carries the launcher category.
     */
    private static final Uri ANDROID_LAUNCHER_URI = Uri.parse("direct");

    public static String updateReferer(Activity activity) {
        Uri referrerUri = getReferrerUriFromIntent(activity);
        String referer;

        if (referrerUri != null) {
            referer = referrerUri.toString();
        } else {
            referer = null;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // An empty referrer is stored as null, which removes the key, so getLatestIntentReferrer
        // returns null rather than "". The value is overwritten on every call, so a launch with no
        // referrer clears the previous one.
        preferences.edit().putString(PREFS_REFERER_KEY, !TextUtils.isEmpty(referer) ? referer : null).apply();

        return referer;
    }

    public static String updatePushNotificationReferer(Activity activity) {
        String pushType = getPushNotificationReferrerKey(activity);
        String uuid = getPushNotificationReferrerUuid(activity);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both keys are written on every call, even when null, so a launch without push extras
        // clears the previous push referrer.
        preferences.edit().putString(PREFS_PUSH_NOTIFICATION_REFERER_KEY, pushType)
                .putString(PREFS_PUSH_NOTIFICATION_REFERER_URL, uuid)
                .apply();
        return pushType;
    }

    static String getPushNotificationReferrerKey(Activity activity) {
        if (null == activity.getIntent()) {
            return null;
        }
        String pushType = activity.getIntent().getStringExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE");

        if (TextUtils.isEmpty(pushType)) {
            return null;
        } else {
            return pushType;
        }
    }

    /**
     * Retrieve the last path segment of the intent data, used as the push notification referrer UUID.
     *
     * @param activity  The {@link android.app.Activity} from which to derive the content UUID.
     * @return          The last path segment of the intent data, or <code>null</code>
     *                  if there is no intent, no data or the segment is empty.
     */
    static String getPushNotificationReferrerUuid(Activity activity) {
        if (null == activity.getIntent() || null == activity.getIntent().getData()) {
            return null;
        }
        String uuid = activity.getIntent().getData().getLastPathSegment();

        if (TextUtils.isEmpty(uuid)) {
            return null;
        } else {
            return uuid;
        }
    }

    /**
     * Resets the previously-stored latest referrer from a push notification.
     * <p>
     * In the case that the UUID is not <code>null</code> then it must be contained in the saved
     * referral URL, otherwise the reset will not continue and <code>null</code> is returned.
     *
     * @param context             The {@link android.content.Context} in order to locate the Shared Preferences.
     * @param currentArticleUuid  The UUID of the current article, nullable.
     * @return                    The saved push type value, nullable.
     */
    @SuppressWarnings("WeakerAccess")
    public static String resetLatestPushNotificationReferrer(Context context, String currentArticleUuid) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String referralType = preferences.getString(PREFS_PUSH_NOTIFICATION_REFERER_KEY, null);
        String referralUuid = preferences.getString(PREFS_PUSH_NOTIFICATION_REFERER_URL, null);

        // Clears only when no article UUID is given or the stored URL contains it. For example,
        // with "abc" stored and "abc" current, it clears and returns the type; with "xyz" current
        // it keeps both and returns null.
        if (null == currentArticleUuid || (null != referralUuid && referralUuid.contains(currentArticleUuid))) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREFS_PUSH_NOTIFICATION_REFERER_KEY, null)
                    .putString(PREFS_PUSH_NOTIFICATION_REFERER_URL, null)
                    .apply();
        } else {
            referralType = null;
        }

        return referralType;
    }

    static Uri getReferrerUriFromIntent(Activity activity) {
        // The launcher category takes precedence, so a launcher start never uses getReferrer().
        if (activity.getIntent() != null
                && activity.getIntent() != null
                && activity.getIntent().getCategories() != null
                && activity.getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            return ANDROID_LAUNCHER_URI;
        }

        // Can be null, and then updateReferer stores nothing.
        return activity.getReferrer();
    }

    // Not guaranteed to be from intent, only from intent if the latest Activity launch has been through updateReferer.
    public static String getLatestIntentReferrer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFS_REFERER_KEY, null);
    }

}
