/*
 * Dagger factory for the shared-preference storage nested in the pushed content history helper.
 * Each get() fetches preferences from the provider and wraps them in a new storage object.
 * newInstance does the same construction for a caller that already holds the preferences.
 */
package com.ft.news.domain.notifications.push;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushedContentHistoryHelper_SharedPreferenceStorage_Factory implements Factory<PushedContentHistoryHelper.SharedPreferenceStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PushedContentHistoryHelper_SharedPreferenceStorage_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PushedContentHistoryHelper.SharedPreferenceStorage get() {
    // No instance is kept here, so each call yields a separate storage object; any scoping is
    // applied by the component wrapping this factory.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static PushedContentHistoryHelper_SharedPreferenceStorage_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PushedContentHistoryHelper_SharedPreferenceStorage_Factory(sharedPreferencesProvider);
  }

  public static PushedContentHistoryHelper.SharedPreferenceStorage newInstance(
      SharedPreferences sharedPreferences) {
    return new PushedContentHistoryHelper.SharedPreferenceStorage(sharedPreferences);
  }
}
