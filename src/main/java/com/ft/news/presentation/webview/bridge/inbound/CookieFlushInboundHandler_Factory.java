/*
 * Supplies CookieFlushInboundHandler objects that receive a CookiesHelper through their
 * constructor. get() asks the provider for the helper and passes it to newInstance, returning a
 * new handler on each call.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.data.networking.CookiesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CookieFlushInboundHandler_Factory implements Factory<CookieFlushInboundHandler> {
  private final Provider<CookiesHelper> cookiesHelperProvider;

  private CookieFlushInboundHandler_Factory(Provider<CookiesHelper> cookiesHelperProvider) {
    this.cookiesHelperProvider = cookiesHelperProvider;
  }

  @Override
  public CookieFlushInboundHandler get() {
    // Whether separate handlers share one CookiesHelper depends on what the provider returns, not
    // on this factory.
    return newInstance(cookiesHelperProvider.get());
  }

  public static CookieFlushInboundHandler_Factory create(
      Provider<CookiesHelper> cookiesHelperProvider) {
    return new CookieFlushInboundHandler_Factory(cookiesHelperProvider);
  }

  public static CookieFlushInboundHandler newInstance(CookiesHelper cookiesHelper) {
    return new CookieFlushInboundHandler(cookiesHelper);
  }
}
