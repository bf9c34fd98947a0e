/*
 * Builds the rating prompt as a dialog fragment with a message, a checkbox, a Rate button and a
 * Not now button. The checkbox writes the show-rate-app preference. Rate opens the app's store
 * page and then turns that preference off, while Not now only dismisses. RatingsHelper reads the
 * same preference to decide whether to show this fragment again.
 */
package com.ft.news.app.ratings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ft.news.R;

public class RateAppDialogFragment extends DialogFragment {
	protected static final String TAG = RateAppDialogFragment.class
			.getSimpleName();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar is drawn, and setCancelable lets back or an outside tap dismiss the dialog
		// without touching preferences.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		setCancelable(true);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// The Holo Light wrapper themes both the inflated checkbox and the AlertDialog, whatever
		// the activity's own theme is.
		Context dialogContext = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Holo_Light);
		View checkBoxView = View.inflate(dialogContext,
				R.layout.ratings_dialog_checkbox, null);
		CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Stores the inverse of the checkbox: ticking it writes false, so RatingsHelper
				// stops prompting, and unticking it writes true again.
				PreferenceManager
						.getDefaultSharedPreferences(getActivity())
						.edit()
						.putBoolean(RatingsHelper.PREF_SHOW_RATE_APP,
								!isChecked).commit();
			}
		});

		Dialog toReturn = new AlertDialog.Builder(dialogContext).setMessage(
				"Please take a moment to rate your experience "
						+ "with this app on Google Play. "
						+ "Thank you for your support!").setView(checkBoxView)
				.setNegativeButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Launching can fail, for example when no app handles market URIs; the
						// error is only logged, and the preference below is still set to false.
						try {
							Intent googlePlayIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse("market://details?id="
											+ getActivity().getPackageName()));

							googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(googlePlayIntent);
						} catch (Exception e) {
							Log.w(TAG, e);
						}
						PreferenceManager
								.getDefaultSharedPreferences(getActivity())
								.edit()
								.putBoolean(RatingsHelper.PREF_SHOW_RATE_APP,
										false).commit();
					}
				}).setPositiveButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		return toReturn;
	}
}
