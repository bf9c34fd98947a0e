/*
 * Produces ConfigureActionBarItemsInboundHandler objects that depend only on the
 * FruitWebViewFragment. The private constructor leaves create() as the entry point. get() passes
 * the provider's current fragment to newInstance, producing a new handler per call.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigureActionBarItemsInboundHandler_Factory implements Factory<ConfigureActionBarItemsInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private ConfigureActionBarItemsInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ConfigureActionBarItemsInboundHandler get() {
    return newInstance(fragmentProvider.get());
  }

  public static ConfigureActionBarItemsInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider) {
    return new ConfigureActionBarItemsInboundHandler_Factory(fragmentProvider);
  }

  /**
   * Static, so callers that already hold a fragment can build a handler without a provider or a
   * factory instance.
   */
  public static ConfigureActionBarItemsInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new ConfigureActionBarItemsInboundHandler(fragment);
  }
}
