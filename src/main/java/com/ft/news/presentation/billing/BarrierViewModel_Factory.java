/*
 * Dagger factory for BarrierViewModel. Create stores providers for the billing helper and the
 * authentication manager. Each get asks both providers and passes their results to newInstance,
 * which calls the constructor.
 */
package com.ft.news.presentation.billing;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.billing.InAppBillingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarrierViewModel_Factory implements Factory<BarrierViewModel> {
  private final Provider<InAppBillingHelper> inAppBillingHelperProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public BarrierViewModel_Factory(Provider<InAppBillingHelper> inAppBillingHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.inAppBillingHelperProvider = inAppBillingHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public BarrierViewModel get() {
    // Both providers are resolved on every get, billing helper first; whether they return shared
    // or new objects depends on their own bindings.
    return newInstance(inAppBillingHelperProvider.get(), authenticationManagerProvider.get());
  }

  public static BarrierViewModel_Factory create(
      Provider<InAppBillingHelper> inAppBillingHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new BarrierViewModel_Factory(inAppBillingHelperProvider, authenticationManagerProvider);
  }

  /**
   * Static entry that builds a BarrierViewModel from ready instances, without going through
   * providers.
   */
  public static BarrierViewModel newInstance(InAppBillingHelper inAppBillingHelper,
      AuthenticationManager authenticationManager) {
    return new BarrierViewModel(inAppBillingHelper, authenticationManager);
  }
}
