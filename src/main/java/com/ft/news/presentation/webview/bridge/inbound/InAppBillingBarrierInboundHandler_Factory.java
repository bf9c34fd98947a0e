/*
 * Creates InAppBillingBarrierInboundHandler objects that combine the FruitWebViewFragment with a
 * CoroutineDispatcher and a CoroutineScope. create() captures the three providers. Each get()
 * resolves them in the order fragment, dispatcher, scope, and constructs a new handler through
 * newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class InAppBillingBarrierInboundHandler_Factory implements Factory<InAppBillingBarrierInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  /**
   * Typed as any CoroutineDispatcher; the binding behind this provider decides which dispatcher
   * the handler receives.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private InAppBillingBarrierInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.fragmentProvider = fragmentProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public InAppBillingBarrierInboundHandler get() {
    // Returns a fresh handler per call, while the scope and dispatcher may be shared with other
    // handlers if their providers return shared instances.
    return newInstance(fragmentProvider.get(), mainDispatcherProvider.get(), appScopeProvider.get());
  }

  public static InAppBillingBarrierInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new InAppBillingBarrierInboundHandler_Factory(fragmentProvider, mainDispatcherProvider, appScopeProvider);
  }

  public static InAppBillingBarrierInboundHandler newInstance(FruitWebViewFragment fragment,
      CoroutineDispatcher mainDispatcher, CoroutineScope appScope) {
    return new InAppBillingBarrierInboundHandler(fragment, mainDispatcher, appScope);
  }
}
