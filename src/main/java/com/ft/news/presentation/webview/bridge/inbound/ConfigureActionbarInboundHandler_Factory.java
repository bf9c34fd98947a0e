/*
 * Produces ConfigureActionbarInboundHandler objects from a plain androidx Fragment rather than a
 * FruitWebViewFragment. create() wraps the provider, and each get() resolves it and constructs a
 * fresh handler through newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigureActionbarInboundHandler_Factory implements Factory<ConfigureActionbarInboundHandler> {
  /**
   * Typed as the general Fragment, so the binding that supplies it decides which fragment the
   * handler receives.
   */
  private final Provider<Fragment> fragmentProvider;

  private ConfigureActionbarInboundHandler_Factory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ConfigureActionbarInboundHandler get() {
    return newInstance(fragmentProvider.get());
  }

  public static ConfigureActionbarInboundHandler_Factory create(
      Provider<Fragment> fragmentProvider) {
    return new ConfigureActionbarInboundHandler_Factory(fragmentProvider);
  }

  public static ConfigureActionbarInboundHandler newInstance(Fragment fragment) {
    return new ConfigureActionbarInboundHandler(fragment);
  }
}
