/*
 * Builds the CookiesHelper from two provided dependencies, the WebView CookieManager and the
 * HostsManager, passed in that order to a NetworkingModule instance. Both providers are read on
 * every get(). The helper rejects null arguments in its constructor, and a null helper from the
 * module fails the provides check.
 */
package com.ft.news.data.networking;

import android.webkit.CookieManager;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkingModule_CookiesHelperFactory implements Factory<CookiesHelper> {
  private final NetworkingModule module;

  private final Provider<CookieManager> webkitCookieManagerProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private NetworkingModule_CookiesHelperFactory(NetworkingModule module,
      Provider<CookieManager> webkitCookieManagerProvider,
      Provider<HostsManager> hostsManagerProvider) {
    this.module = module;
    this.webkitCookieManagerProvider = webkitCookieManagerProvider;
    this.hostsManagerProvider = hostsManagerProvider;
  }

  @Override
  public CookiesHelper get() {
    // The cookie manager is resolved first; if it is created by this call, the platform store is
    // flushed before the HostsManager is obtained.
    return cookiesHelper(module, webkitCookieManagerProvider.get(), hostsManagerProvider.get());
  }

  public static NetworkingModule_CookiesHelperFactory create(NetworkingModule module,
      Provider<CookieManager> webkitCookieManagerProvider,
      Provider<HostsManager> hostsManagerProvider) {
    return new NetworkingModule_CookiesHelperFactory(module, webkitCookieManagerProvider, hostsManagerProvider);
  }

  public static CookiesHelper cookiesHelper(NetworkingModule instance,
      CookieManager webkitCookieManager, HostsManager hostsManager) {
    return Preconditions.checkNotNullFromProvides(instance.cookiesHelper(webkitCookieManager, hostsManager));
  }
}
