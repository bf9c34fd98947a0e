/*
 * Supplies AppsFlyerInboundStart objects to Dagger using stored providers for the AppsFlyerSdk, a
 * CoroutineScope and a main CoroutineDispatcher; create keeps the providers, get resolves them,
 * and newInstance calls the AppsFlyerInboundStart constructor with the values.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppsFlyerInboundStart_Factory implements Factory<AppsFlyerInboundStart> {
  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Private, so create is the single entry point for building this factory.
   */
  private AppsFlyerInboundStart_Factory(Provider<AppsFlyerSdk> appsFlyerSdkProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AppsFlyerInboundStart get() {
    // Every call resolves all three providers again and returns a new AppsFlyerInboundStart;
    // nothing is held between calls.
    return newInstance(appsFlyerSdkProvider.get(), scopeProvider.get(), mainDispatcherProvider.get());
  }

  public static AppsFlyerInboundStart_Factory create(Provider<AppsFlyerSdk> appsFlyerSdkProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AppsFlyerInboundStart_Factory(appsFlyerSdkProvider, scopeProvider, mainDispatcherProvider);
  }

  /**
   * Lets callers that already hold the three values skip the providers entirely.
   */
  public static AppsFlyerInboundStart newInstance(AppsFlyerSdk appsFlyerSdk, CoroutineScope scope, CoroutineDispatcher mainDispatcher) {
    return new AppsFlyerInboundStart(appsFlyerSdk, scope, mainDispatcher);
  }
}
