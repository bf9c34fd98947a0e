/*
 * An app-scoped helper built from the default shared preferences and a lazily resolved
 * authentication manager. Its image-download query answers true without consulting either of them.
 */
package com.ft.news.domain.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.shared.dagger.AppScope;

import dagger.Lazy;

import javax.inject.Inject;

@AppScope
public class SyncSettingsHelper {

    private final Lazy<AuthenticationManager> mAuthenticationManager;
    private final SharedPreferences mSharedPreferences;

    @Inject
    public SyncSettingsHelper(Context context, Lazy<AuthenticationManager> authenticationManager) {
        mAuthenticationManager = authenticationManager;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a constant, so stored preferences never change the answer.
     */
    public boolean getShouldDownloadImages() {
        return true;
    }

    private void setShouldDownloadImages(boolean okToDownloadImages) {
        throw new RuntimeException("Implement me!!!!");
    }

}
