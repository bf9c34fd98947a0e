/*
 * Builds ToggleNotificationInboundHandler instances for Dagger, each given the Context supplied by
 * the context provider when get is called.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ToggleNotificationInboundHandler_Factory implements Factory<ToggleNotificationInboundHandler> {
  private final Provider<Context> contextProvider;

  private ToggleNotificationInboundHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ToggleNotificationInboundHandler get() {
    // A new handler per call; the Context comes from the provider at that moment, so which Context
    // it is depends on the graph's binding.
    return newInstance(contextProvider.get());
  }

  public static ToggleNotificationInboundHandler_Factory create(Provider<Context> contextProvider) {
    return new ToggleNotificationInboundHandler_Factory(contextProvider);
  }

  public static ToggleNotificationInboundHandler newInstance(Context context) {
    return new ToggleNotificationInboundHandler(context);
  }
}
