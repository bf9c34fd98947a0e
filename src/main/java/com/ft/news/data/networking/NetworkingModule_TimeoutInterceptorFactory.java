/*
 * Supplies the module's timeout Interceptor and depends on nothing but the module itself.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkingModule_TimeoutInterceptorFactory implements Factory<Interceptor> {
  private final NetworkingModule module;

  private NetworkingModule_TimeoutInterceptorFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return timeoutInterceptor(module);
  }

  public static NetworkingModule_TimeoutInterceptorFactory create(NetworkingModule module) {
    return new NetworkingModule_TimeoutInterceptorFactory(module);
  }

  public static Interceptor timeoutInterceptor(NetworkingModule instance) {
    // The module method runs on every get, and a null return is rejected here rather than
    // surfacing later when OkHttp runs its interceptor chain.
    return Preconditions.checkNotNullFromProvides(instance.timeoutInterceptor());
  }
}
