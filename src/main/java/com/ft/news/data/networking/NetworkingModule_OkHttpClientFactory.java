/*
 * Dagger factory for the OkHttpClient. get() resolves the interceptor set and the cookie jar from
 * their providers, then hands both to the module's okHttpClient(), whose result must not be null.
 * Nothing is cached here, so every get() resolves both providers again and calls the module again.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkingModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkingModule module;

  private final Provider<Set<Interceptor>> interceptorsProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private NetworkingModule_OkHttpClientFactory(NetworkingModule module,
      Provider<Set<Interceptor>> interceptorsProvider, Provider<CookieJar> cookieJarProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are read at each get(), not at create(), so their values are taken only when a
    // client is asked for.
    return okHttpClient(module, interceptorsProvider.get(), cookieJarProvider.get());
  }

  public static NetworkingModule_OkHttpClientFactory create(NetworkingModule module,
      Provider<Set<Interceptor>> interceptorsProvider, Provider<CookieJar> cookieJarProvider) {
    return new NetworkingModule_OkHttpClientFactory(module, interceptorsProvider, cookieJarProvider);
  }

  public static OkHttpClient okHttpClient(NetworkingModule instance, Set<Interceptor> interceptors,
      CookieJar cookieJar) {
    // A null client from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.okHttpClient(interceptors, cookieJar));
  }
}
