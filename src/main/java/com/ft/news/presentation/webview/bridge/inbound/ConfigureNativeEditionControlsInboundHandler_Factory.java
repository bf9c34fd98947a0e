/*
 * Makes ConfigureNativeEditionControlsInboundHandler objects tied to a FruitWebViewFragment.
 * create() is the only public way to obtain the factory. get() resolves the fragment and delegates
 * to newInstance, so each call yields a distinct handler.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigureNativeEditionControlsInboundHandler_Factory implements Factory<ConfigureNativeEditionControlsInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private ConfigureNativeEditionControlsInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ConfigureNativeEditionControlsInboundHandler get() {
    return newInstance(fragmentProvider.get());
  }

  public static ConfigureNativeEditionControlsInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider) {
    return new ConfigureNativeEditionControlsInboundHandler_Factory(fragmentProvider);
  }

  /**
   * Can also be used on its own with a fragment in hand, bypassing the provider; no field
   * injection follows for this handler.
   */
  public static ConfigureNativeEditionControlsInboundHandler newInstance(
      FruitWebViewFragment fragment) {
    return new ConfigureNativeEditionControlsInboundHandler(fragment);
  }
}
