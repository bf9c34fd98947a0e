/*
 * Exposes the module's android.webkit.CookieManager as a dependency and asks the module for it on
 * every get call.
 */
package com.ft.news.data.networking;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingModule_WebkitCookieManagerFactory
    implements Factory<CookieManager> {
  private final NetworkingModule module;

  private NetworkingModule_WebkitCookieManagerFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    return webkitCookieManager(module);
  }

  public static NetworkingModule_WebkitCookieManagerFactory create(NetworkingModule module) {
    return new NetworkingModule_WebkitCookieManagerFactory(module);
  }

  public static CookieManager webkitCookieManager(NetworkingModule instance) {
    // A null from the module becomes a NullPointerException here, so consumers can rely on a
    // non-null CookieManager.
    return Preconditions.checkNotNullFromProvides(instance.webkitCookieManager());
  }
}
