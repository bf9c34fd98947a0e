/*
 * Shows a blocking alert saying the app needs a connection on first use, and closes the hosting
 * activity when the user presses Close or the back key.
 */
package com.ft.news.presentation.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public class NoInternetDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The dialog is not cancelable, so touching outside cannot dismiss it. The back key is
        // handled instead by the key listener below, which finishes the activity.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(requireActivity(), android.R.style.Theme_Holo_Light);

        AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper)
                .setMessage("You must be online to use the FT Android app for the first time")
                .setPositiveButton("Close", (dialog, id) -> requireActivity().finish())
                .create();

        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                requireActivity().finish();
                return true;
            }

            return false;
        });

        return alertDialog;
    }
}
