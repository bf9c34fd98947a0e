/*
 * Turns a user-agent string into an OkHttp Interceptor by passing it to the module's
 * userAgentInterceptor method. The string is fetched on each get call, so every interceptor
 * reflects whatever the provider yields at that moment.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class NetworkingModule_UserAgentInterceptorFactory implements Factory<Interceptor> {
  private final NetworkingModule module;

  /**
   * Only a String provider is taken here; which binding supplies the string is decided where this
   * factory is created.
   */
  private final Provider<String> userAgentProvider;

  private NetworkingModule_UserAgentInterceptorFactory(
      NetworkingModule module, Provider<String> userAgentProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public Interceptor get() {
    return userAgentInterceptor(module, userAgentProvider.get());
  }

  public static NetworkingModule_UserAgentInterceptorFactory create(
      NetworkingModule module, Provider<String> userAgentProvider) {
    return new NetworkingModule_UserAgentInterceptorFactory(module, userAgentProvider);
  }

  /**
   * A null interceptor from the module is turned into a NullPointerException here.
   */
  public static Interceptor userAgentInterceptor(NetworkingModule instance, String userAgent) {
    return Preconditions.checkNotNullFromProvides(instance.userAgentInterceptor(userAgent));
  }
}
