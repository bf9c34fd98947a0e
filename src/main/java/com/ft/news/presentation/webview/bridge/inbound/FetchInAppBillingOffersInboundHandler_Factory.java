/*
 * Builds FetchInAppBillingOffersInboundHandler objects from four collaborators: a
 * BillingClientWrapper, a CoroutineDispatcher, a CoroutineScope and a WrapperBridge. create()
 * stores one provider per collaborator. Each get() call resolves all four in constructor order and
 * hands them to newInstance, which returns a new handler. No fragment or context is involved, so
 * the handler is not tied to a particular fragment.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.billing.BillingClientWrapper;
import com.ft.news.presentation.bridge.WrapperBridge;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class FetchInAppBillingOffersInboundHandler_Factory implements Factory<FetchInAppBillingOffersInboundHandler> {
  private final Provider<BillingClientWrapper> billingClientWrapperProvider;

  /**
   * Typed as any CoroutineDispatcher, so the binding behind this provider, not this factory,
   * decides which dispatcher the handler runs its work on.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<WrapperBridge> wrapperBridgeProvider;

  private FetchInAppBillingOffersInboundHandler_Factory(
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<WrapperBridge> wrapperBridgeProvider) {
    this.billingClientWrapperProvider = billingClientWrapperProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
    this.wrapperBridgeProvider = wrapperBridgeProvider;
  }

  @Override
  public FetchInAppBillingOffersInboundHandler get() {
    // Arguments are resolved left to right in constructor order: wrapper, dispatcher, scope,
    // bridge. All four types differ, so a misordered call would fail to compile rather than pass
    // the wrong object.
    return newInstance(billingClientWrapperProvider.get(), mainDispatcherProvider.get(), appScopeProvider.get(), wrapperBridgeProvider.get());
  }

  public static FetchInAppBillingOffersInboundHandler_Factory create(
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<WrapperBridge> wrapperBridgeProvider) {
    return new FetchInAppBillingOffersInboundHandler_Factory(billingClientWrapperProvider, mainDispatcherProvider, appScopeProvider, wrapperBridgeProvider);
  }

  public static FetchInAppBillingOffersInboundHandler newInstance(
      BillingClientWrapper billingClientWrapper, CoroutineDispatcher mainDispatcher,
      CoroutineScope appScope, WrapperBridge wrapperBridge) {
    return new FetchInAppBillingOffersInboundHandler(billingClientWrapper, mainDispatcher, appScope, wrapperBridge);
  }
}
