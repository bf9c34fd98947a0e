package com.ft.news.presentation.ratings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.ft.news.shared.threading.ThreadingUtils;
import com.ft.news.shared.utils.Log;
import com.google.common.base.Preconditions;

/**
 * Responsible for logic to show the on screen rating dialog
 */
public class RatingsHelper {

    protected static final String PREF_SHOW_RATE_APP = "com.ft.news.app.ratings.RatingsHelper.PREF_SHOW_RATE_APP";
    protected static final String PREF_RATE_APP_LAST_SHOWN_COUNT = "com.ft.news.app.ratings.RatingsHelper.PREF_RATE_APP_LAST_SHOWN_COUN";

    /**
     * Shows RateAppDialogFragment at most on every 25th counted call. Must run on the UI thread. A
     * null activity makes it a silent no-op.
     */
    public static void displayRateThisAppDialogIfRequired(
            final @Nullable Activity activity,
            final FragmentManager fragmentManager
    ) {
        if (activity == null) {
            return; // No rating dialog possible.
        }

        Preconditions.checkNotNull(fragmentManager);

        ThreadingUtils.ensureOnUiThreadOrThrow();

        if (activity.isFinishing()) {
            Log.w("RatingsHelper", () -> "Ignoring request to display rate dialog as the activity is finishing");
            return;
        }

        // Check if the user has said they don't want any more rating prompts, if so exit now.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        if (!defaultSharedPreferences.getBoolean(PREF_SHOW_RATE_APP, true)) {
            // The user has turned off the rate prompts.
            return;
        }

        // The user has not turned off reminders, check if we have an online connection
        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        if (connectivityManager.getActiveNetworkInfo() == null) {
            return; // Not online
        }

        // We are, check how many times we have shown the prompt
        final SharedPreferences defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(activity);
        // The counter starts at -10. It only advances once the preference and connectivity checks
        // pass, so offline or opted-out calls are not counted.
        final int lastShownCount = defaultSharedPreferences1.getInt(PREF_RATE_APP_LAST_SHOWN_COUNT, -10);

        // Java's % keeps the sign, so -10 to -1 never match. With the default, the first prompt
        // comes on the 11th counted call (value 0), then at 25, 50 and so on.
        if (lastShownCount % 25 == 0) {
            DialogFragment dialogFragment = (DialogFragment) Fragment.instantiate(
                    activity, RateAppDialogFragment.class.getName()
            );
            // commitAllowingStateLoss avoids an exception when the activity state is already
            // saved. The cost is that the dialog may not survive a restore.
            fragmentManager.beginTransaction()
                    .add(dialogFragment, dialogFragment.getClass().getName())
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // Increment for next time
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(
                PREF_RATE_APP_LAST_SHOWN_COUNT, lastShownCount + 1
        ).apply();
    }

}
