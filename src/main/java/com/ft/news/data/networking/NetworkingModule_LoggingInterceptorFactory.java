/*
 * Supplies the HTTP logging interceptor from a NetworkingModule instance. The module sets its
 * level to NONE, so as provided it logs no traffic. The interceptor joins the set used to build
 * the shared OkHttpClient.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkingModule_LoggingInterceptorFactory implements Factory<Interceptor> {
  private final NetworkingModule module;

  private NetworkingModule_LoggingInterceptorFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return loggingInterceptor(module);
  }

  public static NetworkingModule_LoggingInterceptorFactory create(NetworkingModule module) {
    return new NetworkingModule_LoggingInterceptorFactory(module);
  }

  public static Interceptor loggingInterceptor(NetworkingModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.loggingInterceptor());
  }
}
