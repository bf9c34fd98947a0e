package com.ft.news.app.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

/**
 * Dialog that tells the user they must be online to use the app for the first time.
 */
public class NoInternetDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title. Not cancelable, so back and outside touches do not dismiss the dialog; the key
        // listener below handles back instead.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        this.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle saveInstanceState) {

        // Create a context wrapper with the Holo Light theme for the dialog
        final Context context =
                new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);

        // create an alert dialog that tells the user that the application needs a connection for
        // the first use
        Dialog toReturn =
                new AlertDialog.Builder(context)
                        .setMessage("You must be online to use the Newsreader Android app for the first time")
                        .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                            // Restarts MainActivity. Calling overridePendingTransition around
                            // finish and using FLAG_ACTIVITY_NO_ANIMATION suppress both the exit
                            // and the entry animations.
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                                // restart the activity without animation
                                final Intent newIntent = new Intent(getActivity(), MainActivity.class);
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);

                                // Still valid after finish, because the activity is not yet
                                // destroyed.
                                getActivity().startActivity(newIntent);
                            }
                        }).setPositiveButton("Close", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                getActivity().finish();
                            }

                        }).create();

        // the dialog is not cancelable, so finish the activity when back is pressed
        toReturn.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface d, final int keycode, final KeyEvent event) {
                boolean consumeEvent = false;

                // Any back key event finishes the activity. Other keys are passed on.
                if (keycode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    consumeEvent = true;
                }

                return consumeEvent;
            }

        });

        return toReturn;
    }

}
