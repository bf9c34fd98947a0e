/*
 * Asks the user to rate the app in a cancelable, untitled alert with a checkbox and Rate and Not
 * now buttons. The checkbox and the Rate button both write PREF_SHOW_RATE_APP in the default
 * shared preferences, which is the flag RatingsHelper checks before it shows this dialog again.
 */
package com.ft.news.presentation.ratings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.ft.news.databinding.RatingsDialogCheckboxBinding;
import com.ft.news.shared.utils.Log;

/**
 * Used to ask a user to rate the app.
 */
public class RateAppDialogFragment extends DialogFragment {

    protected static final String TAG = "RateAppDialogFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, STYLE_NORMAL);

        // Cancelling, like Not now, leaves PREF_SHOW_RATE_APP as it is, so the prompt can come
        // back on a later call.
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final RatingsDialogCheckboxBinding binding = RatingsDialogCheckboxBinding.inflate(getLayoutInflater());
        // The flag is the inverse of the box: ticking saves false, which makes RatingsHelper
        // return early on later calls, and unticking saves true again; apply() writes in the
        // background.
        binding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit()
                    .putBoolean(RatingsHelper.PREF_SHOW_RATE_APP, !isChecked).apply();
        });

        return new AlertDialog.Builder(requireContext())
                .setMessage(
                        "Please take a moment to rate your experience with this app on Google" +
                                " Play. Thank you for your support!"
                )
                .setView(binding.getRoot())
                .setPositiveButton("Rate", (dialog, which) -> {
                    try {
                        // Builds a market: URI for this package's store page; startActivity throws
                        // if no installed app can handle it.
                        final Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireActivity().getPackageName())
                        );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        requireActivity().startActivity(intent);
                    } catch (Exception exception) {
                        // A failure to open the store is only logged, so the flag below is still
                        // set to false and the prompt stops either way.
                        Log.w(TAG, exception);
                    }

                    // Once the user chose to rate, don't prompt again
                    PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putBoolean(
                            RatingsHelper.PREF_SHOW_RATE_APP, false
                    ).commit();
                })
                .setNeutralButton("Not now", (dialog, which) -> {
                    // no-op
                })
                .create();
    }

}
