/*
 * Builds NoMoreHistoryInboundHandler instances for Dagger, giving each one the
 * FruitWebViewFragment that the fragment provider returns.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NoMoreHistoryInboundHandler_Factory implements Factory<NoMoreHistoryInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private NoMoreHistoryInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public NoMoreHistoryInboundHandler get() {
    // The fragment is fetched when get runs, not when the factory is created, so each new handler
    // gets whatever fragment the provider returns at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static NoMoreHistoryInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider) {
    return new NoMoreHistoryInboundHandler_Factory(fragmentProvider);
  }

  public static NoMoreHistoryInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new NoMoreHistoryInboundHandler(fragment);
  }
}
