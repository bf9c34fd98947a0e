/*
 * Creates ConfigureHomeButtonsInboundHandler objects whose one dependency is the
 * FruitWebViewFragment. The factory is built through create(), and each get() call reads the
 * fragment provider and returns a new handler via newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigureHomeButtonsInboundHandler_Factory implements Factory<ConfigureHomeButtonsInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private ConfigureHomeButtonsInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ConfigureHomeButtonsInboundHandler get() {
    // The provider is read on every call rather than once in the constructor, so the fragment is
    // picked when the handler is built, not when the factory is.
    return newInstance(fragmentProvider.get());
  }

  public static ConfigureHomeButtonsInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider) {
    return new ConfigureHomeButtonsInboundHandler_Factory(fragmentProvider);
  }

  public static ConfigureHomeButtonsInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new ConfigureHomeButtonsInboundHandler(fragment);
  }
}
