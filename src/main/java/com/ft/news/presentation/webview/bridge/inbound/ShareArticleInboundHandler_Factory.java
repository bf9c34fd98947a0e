/*
 * Builds ShareArticleInboundHandler instances for Dagger, handing each one the
 * FruitWebViewFragment that the fragment provider returns.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareArticleInboundHandler_Factory implements Factory<ShareArticleInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private ShareArticleInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ShareArticleInboundHandler get() {
    // The fragment is taken from the provider on each call, so every new handler gets the fragment
    // the provider supplies at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static ShareArticleInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider) {
    return new ShareArticleInboundHandler_Factory(fragmentProvider);
  }

  public static ShareArticleInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new ShareArticleInboundHandler(fragment);
  }
}
