package com.ft.news.presentation.snackbar;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Used to show a snackbar in a given activity.
 */
public class SnackbarHelper {

    /**
     * Show a snackbar (or toast) from a resource id.
     */
    public static void show(@NonNull Context context, @StringRes int messageRedId) {
        checkNotNull(context);
        show(context, context.getResources().getString(messageRedId));
    }

    /**
     * Shows the given message either as a Snackbar (if running a {@link AppCompatActivity}) or as a Toast.
     */
    @MainThread
    public static void show(@NonNull Context context, CharSequence message) {
        checkNotNull(context);
        // A null message throws NullPointerException and an empty one throws
        // IllegalArgumentException, so callers must pass real text.
        checkArgument(!TextUtils.isEmpty(checkNotNull(message)));
        // Only an AppCompatActivity gets a Snackbar, attached to its content root. Any other
        // context, such as an application or service, gets a Toast instead.
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            final View androidContentView = activity.findViewById(android.R.id.content);
            final Snackbar snackbar = Snackbar.make(
                    androidContentView, message, Snackbar.LENGTH_LONG
            );
            snackbar.show();
        } else {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }

}
