/*
 * Creates a SubscriptionDataRepository from a BillingClientWrapper and SharedPreferences. The
 * factory keeps one provider for each. On every get() it reads both and passes them to
 * newInstance, which constructs a new repository. newInstance can also be called directly with
 * values already at hand.
 */
package com.ft.news.repository.billing;

import android.content.SharedPreferences;

import com.ft.news.domain.billing.BillingClientWrapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionDataRepository_Factory implements Factory<SubscriptionDataRepository> {
  private final Provider<BillingClientWrapper> billingClientWrapperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private SubscriptionDataRepository_Factory(
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.billingClientWrapperProvider = billingClientWrapperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SubscriptionDataRepository get() {
    // Arguments go in constructor order, billing wrapper first and preferences second. If either
    // provider throws, no repository is built.
    return newInstance(billingClientWrapperProvider.get(), sharedPreferencesProvider.get());
  }

  public static SubscriptionDataRepository_Factory create(
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SubscriptionDataRepository_Factory(billingClientWrapperProvider, sharedPreferencesProvider);
  }

  public static SubscriptionDataRepository newInstance(BillingClientWrapper billingClientWrapper,
      SharedPreferences sharedPreferences) {
    return new SubscriptionDataRepository(billingClientWrapper, sharedPreferences);
  }
}
