/*
 * Produces InAppBillingUpgradeBarrierInboundHandler objects from the same three inputs as the
 * barrier handler factory in this package: a FruitWebViewFragment, a CoroutineDispatcher and a
 * CoroutineScope. create() is the only way in. get() resolves the providers each time, and
 * newInstance calls the handler constructor in that same argument order.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class InAppBillingUpgradeBarrierInboundHandler_Factory implements Factory<InAppBillingUpgradeBarrierInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * The handler receives its CoroutineScope from this provider; the factory itself never creates
   * or cancels a scope.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private InAppBillingUpgradeBarrierInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.fragmentProvider = fragmentProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public InAppBillingUpgradeBarrierInboundHandler get() {
    // Each call yields a new handler, even when all three providers return the same objects across
    // calls.
    return newInstance(fragmentProvider.get(), mainDispatcherProvider.get(), appScopeProvider.get());
  }

  public static InAppBillingUpgradeBarrierInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new InAppBillingUpgradeBarrierInboundHandler_Factory(fragmentProvider, mainDispatcherProvider, appScopeProvider);
  }

  public static InAppBillingUpgradeBarrierInboundHandler newInstance(FruitWebViewFragment fragment,
      CoroutineDispatcher mainDispatcher, CoroutineScope appScope) {
    return new InAppBillingUpgradeBarrierInboundHandler(fragment, mainDispatcher, appScope);
  }
}
