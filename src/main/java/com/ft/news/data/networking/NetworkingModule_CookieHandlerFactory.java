/*
 * Produces the CookieHandler by passing the WebView CookieManager from its provider to a
 * NetworkingModule instance. The module call also installs the new wrapper as the JVM-wide default
 * CookieHandler. Each get() therefore builds and installs a fresh handler, and only the @Singleton
 * scope on the module method keeps this to one.
 */
package com.ft.news.data.networking;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.net.CookieHandler;

public final class NetworkingModule_CookieHandlerFactory implements Factory<CookieHandler> {
  private final NetworkingModule module;

  private final Provider<CookieManager> webkitCookieManagerProvider;

  private NetworkingModule_CookieHandlerFactory(NetworkingModule module,
      Provider<CookieManager> webkitCookieManagerProvider) {
    this.module = module;
    this.webkitCookieManagerProvider = webkitCookieManagerProvider;
  }

  @Override
  public CookieHandler get() {
    return cookieHandler(module, webkitCookieManagerProvider.get());
  }

  public static NetworkingModule_CookieHandlerFactory create(NetworkingModule module,
      Provider<CookieManager> webkitCookieManagerProvider) {
    return new NetworkingModule_CookieHandlerFactory(module, webkitCookieManagerProvider);
  }

  public static CookieHandler cookieHandler(NetworkingModule instance,
      CookieManager webkitCookieManager) {
    // A null handler from the module throws here rather than reaching OkHttp.
    return Preconditions.checkNotNullFromProvides(instance.cookieHandler(webkitCookieManager));
  }
}
