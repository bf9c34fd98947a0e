/*
 * Builds ShowActionBarInboundHandler instances for Dagger from a FruitWebViewFragment provider, a
 * CoroutineScope provider and a CoroutineDispatcher provider. get reads the three providers in
 * that order and passes the values to newInstance, which calls the handler's constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ShowActionBarInboundHandler_Factory implements Factory<ShowActionBarInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  /**
   * Typed only as CoroutineScope. Which scope arrives is fixed by the binding behind this
   * provider.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Private; create is the entry point, and the providers are only stored here.
   */
  private ShowActionBarInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.fragmentProvider = fragmentProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public ShowActionBarInboundHandler get() {
    // Each call builds a new handler; the order is fragment, scope, then dispatcher.
    return newInstance(fragmentProvider.get(), scopeProvider.get(), mainDispatcherProvider.get());
  }

  public static ShowActionBarInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new ShowActionBarInboundHandler_Factory(fragmentProvider, scopeProvider, mainDispatcherProvider);
  }

  /**
   * Matches the constructor's order; the three types differ, so misordered arguments do not
   * compile.
   */
  public static ShowActionBarInboundHandler newInstance(FruitWebViewFragment fragment, CoroutineScope scope, CoroutineDispatcher mainDispatcher) {
    return new ShowActionBarInboundHandler(fragment, scope, mainDispatcher);
  }
}
