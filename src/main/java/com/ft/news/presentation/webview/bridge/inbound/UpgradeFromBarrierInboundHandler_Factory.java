/*
 * Produces UpgradeFromBarrierInboundHandler objects bound to a FruitWebViewFragment: get takes the
 * fragment from the stored provider and hands it to newInstance, which constructs the handler.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeFromBarrierInboundHandler_Factory implements Factory<UpgradeFromBarrierInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private UpgradeFromBarrierInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public UpgradeFromBarrierInboundHandler get() {
    // The fragment is fetched when get runs, not when the factory is created, so each handler gets
    // whatever fragment the provider yields at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static UpgradeFromBarrierInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider) {
    return new UpgradeFromBarrierInboundHandler_Factory(fragmentProvider);
  }

  public static UpgradeFromBarrierInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new UpgradeFromBarrierInboundHandler(fragment);
  }
}
