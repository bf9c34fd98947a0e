/*
 * Dagger factory that builds a BillingClientWrapper from four providers held in fields. The static
 * create method stores the providers. Each get call asks every provider for a current value and
 * passes the four values to newInstance in a fixed order: billing client factory, AppsFlyer SDK,
 * coroutine scope, main dispatcher. newInstance calls the constructor directly, so a wrapper can
 * also be built from plain values without any providers.
 */
package com.ft.news.domain.billing;

import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BillingClientWrapper_Factory implements Factory<BillingClientWrapper> {
  private final Provider<PlayBillingClientFactory> billingClientFactoryProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Private, so callers obtain a factory only through create.
   */
  private BillingClientWrapper_Factory(
      Provider<PlayBillingClientFactory> billingClientFactoryProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.billingClientFactoryProvider = billingClientFactoryProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public BillingClientWrapper get() {
    // Builds a new wrapper on every call; whether the four dependencies are shared between
    // wrappers is decided by the providers, not here.
    return newInstance(billingClientFactoryProvider.get(), appsFlyerSdkProvider.get(), scopeProvider.get(), mainDispatcherProvider.get());
  }

  public static BillingClientWrapper_Factory create(
      Provider<PlayBillingClientFactory> billingClientFactoryProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new BillingClientWrapper_Factory(billingClientFactoryProvider, appsFlyerSdkProvider, scopeProvider, mainDispatcherProvider);
  }

  /**
   * Parameter order mirrors the wrapper's constructor, so any change to that constructor must be
   * matched here and in get.
   */
  public static BillingClientWrapper newInstance(PlayBillingClientFactory billingClientFactory,
      AppsFlyerSdk appsFlyerSdk, CoroutineScope scope, CoroutineDispatcher mainDispatcher) {
    return new BillingClientWrapper(billingClientFactory, appsFlyerSdk, scope, mainDispatcher);
  }
}
