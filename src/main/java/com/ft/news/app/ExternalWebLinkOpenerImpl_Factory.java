/*
 * Supplies ExternalWebLinkOpenerImpl instances to the dependency graph from three providers.
 * create stores the providers, and each get() resolves the context and cookies helper immediately
 * but passes the custom tabs provider through DoubleCheck.lazy, so that dependency is only fetched
 * when the opener first uses it and then cached.
 */
package com.ft.news.app;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsIntent;

import com.ft.news.data.networking.CookiesHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalWebLinkOpenerImpl_Factory implements Factory<ExternalWebLinkOpenerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CustomTabsIntent> customTabsIntentProvider;

  private final Provider<CookiesHelper> cookiesHelperProvider;

  private ExternalWebLinkOpenerImpl_Factory(Provider<Context> contextProvider,
      Provider<CustomTabsIntent> customTabsIntentProvider,
      Provider<CookiesHelper> cookiesHelperProvider) {
    this.contextProvider = contextProvider;
    this.customTabsIntentProvider = customTabsIntentProvider;
    this.cookiesHelperProvider = cookiesHelperProvider;
  }

  @Override
  public ExternalWebLinkOpenerImpl get() {
    // Every call builds a new opener with its own Lazy; caching applies within one opener, not
    // across calls.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(customTabsIntentProvider), cookiesHelperProvider.get());
  }

  public static ExternalWebLinkOpenerImpl_Factory create(Provider<Context> contextProvider,
      Provider<CustomTabsIntent> customTabsIntentProvider,
      Provider<CookiesHelper> cookiesHelperProvider) {
    return new ExternalWebLinkOpenerImpl_Factory(contextProvider, customTabsIntentProvider, cookiesHelperProvider);
  }

  /**
   * Constructs directly from already resolved values, skipping the providers.
   */
  public static ExternalWebLinkOpenerImpl newInstance(Context context,
      Lazy<CustomTabsIntent> customTabsIntent, CookiesHelper cookiesHelper) {
    return new ExternalWebLinkOpenerImpl(context, customTabsIntent, cookiesHelper);
  }
}
