/*
 * Supplies a Volley RequestQueue to the dependency graph by resolving a Context from its provider
 * and passing it to the module's requestQueue method. Each get call repeats both steps, so any
 * caching happens outside this class.
 */
package com.ft.news.data.networking;

import android.content.Context;

import com.android.volley.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkingModule_RequestQueueFactory
    implements Factory<RequestQueue> {
  private final NetworkingModule module;

  private final Provider<Context> contextProvider;

  private NetworkingModule_RequestQueueFactory(
      NetworkingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestQueue get() {
    return requestQueue(module, contextProvider.get());
  }

  public static NetworkingModule_RequestQueueFactory create(
      NetworkingModule module, Provider<Context> contextProvider) {
    return new NetworkingModule_RequestQueueFactory(module, contextProvider);
  }

  /**
   * Static entry point that needs no factory instance; a null result from the module fails here
   * with a NullPointerException instead of reaching consumers.
   */
  public static RequestQueue requestQueue(NetworkingModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.requestQueue(context));
  }
}
