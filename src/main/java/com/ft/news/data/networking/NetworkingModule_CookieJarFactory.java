/*
 * Adapts the provided CookieHandler into an OkHttp CookieJar through a NetworkingModule instance,
 * fetching the handler from its provider on each get(). Resolving the handler can trigger its
 * creation, which installs it as the default CookieHandler.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.net.CookieHandler;

import okhttp3.CookieJar;

public final class NetworkingModule_CookieJarFactory implements Factory<CookieJar> {
  private final NetworkingModule module;

  private final Provider<CookieHandler> cookieHandlerProvider;

  private NetworkingModule_CookieJarFactory(NetworkingModule module,
      Provider<CookieHandler> cookieHandlerProvider) {
    this.module = module;
    this.cookieHandlerProvider = cookieHandlerProvider;
  }

  @Override
  public CookieJar get() {
    return cookieJar(module, cookieHandlerProvider.get());
  }

  public static NetworkingModule_CookieJarFactory create(NetworkingModule module,
      Provider<CookieHandler> cookieHandlerProvider) {
    return new NetworkingModule_CookieJarFactory(module, cookieHandlerProvider);
  }

  public static CookieJar cookieJar(NetworkingModule instance, CookieHandler cookieHandler) {
    // A null jar fails here, before it can be handed to the OkHttpClient builder.
    return Preconditions.checkNotNullFromProvides(instance.cookieJar(cookieHandler));
  }
}
