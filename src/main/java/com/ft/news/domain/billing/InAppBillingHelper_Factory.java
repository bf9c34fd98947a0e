/*
 * Dagger factory that builds a new billing helper from a context and shared preferences on every
 * get() call. The static create and newInstance methods let a generated component either wrap
 * providers or call the constructor directly with values it already holds.
 */
package com.ft.news.domain.billing;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppBillingHelper_Factory implements Factory<InAppBillingHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InAppBillingHelper_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public InAppBillingHelper get() {
    // Both providers are queried on each call and nothing is cached here, so any single-instance
    // behaviour comes from the component that holds this factory.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static InAppBillingHelper_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InAppBillingHelper_Factory(contextProvider, sharedPreferencesProvider);
  }

  public static InAppBillingHelper newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new InAppBillingHelper(context, sharedPreferences);
  }
}
