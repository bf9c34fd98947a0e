/*
 * Builds PrivacyMenuItemInboundHandler instances for Dagger, each given the Context read from the
 * context provider when get is called.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacyMenuItemInboundHandler_Factory implements Factory<PrivacyMenuItemInboundHandler> {
  private final Provider<Context> contextProvider;

  private PrivacyMenuItemInboundHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrivacyMenuItemInboundHandler get() {
    // A new handler is built on each call. The Context it holds is whatever the provider supplies,
    // so which Context that is depends on the graph's binding.
    return newInstance(contextProvider.get());
  }

  public static PrivacyMenuItemInboundHandler_Factory create(Provider<Context> contextProvider) {
    return new PrivacyMenuItemInboundHandler_Factory(contextProvider);
  }

  public static PrivacyMenuItemInboundHandler newInstance(Context context) {
    return new PrivacyMenuItemInboundHandler(context);
  }
}
