/*
 * Supplies the debug-inspector network interceptor from a NetworkingModule instance, which adds it
 * to the interceptor set used to build the shared OkHttpClient. No inputs are needed, so the
 * factory holds only the module.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkingModule_DebugInspectorInterceptorFactory implements Factory<Interceptor> {
  private final NetworkingModule module;

  private NetworkingModule_DebugInspectorInterceptorFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return debugInspectorInterceptor(module);
  }

  public static NetworkingModule_DebugInspectorInterceptorFactory create(NetworkingModule module) {
    return new NetworkingModule_DebugInspectorInterceptorFactory(module);
  }

  public static Interceptor debugInspectorInterceptor(NetworkingModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.debugInspectorInterceptor());
  }
}
