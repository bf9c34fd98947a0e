/*
 * Decides on the UI thread whether to show the rating dialog, and shows it. Prompting stops once
 * the show-rate-app preference is false, and is skipped while there is no active network or while
 * the activity is finishing. Otherwise a persisted call counter shows the dialog whenever the
 * count is a multiple of 25.
 */
package com.ft.news.app.ratings;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ft.news.core.threading.ThreadingUtils;

import junit.framework.Assert;

public class RatingsHelper {
	protected static final String PREF_RATE_APP_LAST_SHOWN_COUNT = "com.ft.news.app.ratings.RatingsHelper.PREF_RATE_APP_LAST_SHOWN_COUN";
	protected static final String PREF_SHOW_RATE_APP = "com.ft.news.app.ratings.RatingsHelper.PREF_SHOW_RATE_APP";

	public static void displayRateThisAppDialogIfRequired(
			Activity activityContext, FragmentManager lsFragmentManager) {

		Assert.assertNotNull(activityContext);
		Assert.assertNotNull(lsFragmentManager);

		ThreadingUtils.ensureOnUiThreadOrThrow();

		if (activityContext.isFinishing()) {
			Log.w(RatingsHelper.class.getSimpleName(),
					"Ignoring request to display rate dialog as the activity is finishing");
			return;
		}


		boolean showRateApp = PreferenceManager.getDefaultSharedPreferences(
				activityContext).getBoolean(PREF_SHOW_RATE_APP, true);

		if (!showRateApp) {
			return;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) activityContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				
		if (info == null) {
			// if not currently connected to the internet, go no further
			return;
		}

		// The counter starts at -10, and Java's remainder keeps the sign, so -10 % 25 is -10. The
		// first prompt comes on the eleventh qualifying call, which reads 0, then every 25 calls
		// after that (25, 50, ...).
		int rateAppLastShownCount = PreferenceManager
				.getDefaultSharedPreferences(activityContext).getInt(
						PREF_RATE_APP_LAST_SHOWN_COUNT, -10);

		int countUntilPrompt = 25;
		
		if (rateAppLastShownCount % countUntilPrompt == 0) {

			DialogFragment lsDialogFragment = (DialogFragment) Fragment.instantiate(
					activityContext, RateAppDialogFragment.class.getName());

			// Show the dialog
			lsDialogFragment.show(lsFragmentManager,
					RateAppDialogFragment.class.getName());
			// Runs pending transactions now so the dialog fragment is attached before this method
			// returns.
			activityContext.getFragmentManager().executePendingTransactions();						
			
		}

		
		// Incremented on every call that passes the checks above, whether or not the dialog was
		// shown.
		PreferenceManager
		.getDefaultSharedPreferences(activityContext)
		.edit()
		.putInt(RatingsHelper.PREF_RATE_APP_LAST_SHOWN_COUNT,
				++rateAppLastShownCount).commit();

	}
}
