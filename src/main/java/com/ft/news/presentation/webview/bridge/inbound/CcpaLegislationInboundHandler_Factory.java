/*
 * Supplies CcpaLegislationInboundHandler objects built from an Android Context. create() is the
 * only way to get a factory, and every get() call looks up the context provider and constructs a
 * new handler.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CcpaLegislationInboundHandler_Factory implements Factory<CcpaLegislationInboundHandler> {
  private final Provider<Context> contextProvider;

  private CcpaLegislationInboundHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CcpaLegislationInboundHandler get() {
    // No member injection follows, so the handler is complete once its constructor returns.
    return newInstance(contextProvider.get());
  }

  public static CcpaLegislationInboundHandler_Factory create(Provider<Context> contextProvider) {
    return new CcpaLegislationInboundHandler_Factory(contextProvider);
  }

  public static CcpaLegislationInboundHandler newInstance(Context context) {
    return new CcpaLegislationInboundHandler(context);
  }
}
