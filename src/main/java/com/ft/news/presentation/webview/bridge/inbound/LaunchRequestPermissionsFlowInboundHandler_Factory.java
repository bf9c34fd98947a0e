/*
 * Supplies LaunchRequestPermissionsFlowInboundHandler objects built from an androidx Fragment.
 * create() wraps the provider, and every get() call resolves the fragment and constructs a new
 * handler through newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LaunchRequestPermissionsFlowInboundHandler_Factory implements Factory<LaunchRequestPermissionsFlowInboundHandler> {
  /**
   * Uses the general Fragment type, so the handler gets whatever fragment the bound provider
   * returns, not necessarily a FruitWebViewFragment.
   */
  private final Provider<Fragment> fragmentProvider;

  private LaunchRequestPermissionsFlowInboundHandler_Factory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LaunchRequestPermissionsFlowInboundHandler get() {
    return newInstance(fragmentProvider.get());
  }

  public static LaunchRequestPermissionsFlowInboundHandler_Factory create(
      Provider<Fragment> fragmentProvider) {
    return new LaunchRequestPermissionsFlowInboundHandler_Factory(fragmentProvider);
  }

  public static LaunchRequestPermissionsFlowInboundHandler newInstance(Fragment fragment) {
    return new LaunchRequestPermissionsFlowInboundHandler(fragment);
  }
}
