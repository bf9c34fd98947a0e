/*
 * Builds AITransformationLoadedInboundHandler objects for Dagger, taking the FruitWebViewFragment
 * from a stored Provider; create wraps the provider, and get resolves it and then hands the
 * fragment to newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AITransformationLoadedInboundHandler_Factory implements Factory<AITransformationLoadedInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private AITransformationLoadedInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public AITransformationLoadedInboundHandler get() {
    // Each call asks the provider again and constructs a new handler, so this factory itself
    // caches nothing.
    return newInstance(fragmentProvider.get());
  }

  public static AITransformationLoadedInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider) {
    return new AITransformationLoadedInboundHandler_Factory(fragmentProvider);
  }

  public static AITransformationLoadedInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new AITransformationLoadedInboundHandler(fragment);
  }
}
