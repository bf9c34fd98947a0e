/*
 * Produces a String from the module's wrapperUserAgent method, using a Context resolved from its
 * provider on each get call. It has the same shape as the webViewUserAgent factory but calls a
 * different module method.
 */
package com.ft.news.data.networking;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkingModule_WrapperUserAgentFactory implements Factory<String> {
  private final NetworkingModule module;

  private final Provider<Context> contextProvider;

  private NetworkingModule_WrapperUserAgentFactory(
      NetworkingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return wrapperUserAgent(module, contextProvider.get());
  }

  public static NetworkingModule_WrapperUserAgentFactory create(
      NetworkingModule module, Provider<Context> contextProvider) {
    return new NetworkingModule_WrapperUserAgentFactory(module, contextProvider);
  }

  /**
   * Static variant for callers that already hold a Context; a null from the module raises a
   * NullPointerException rather than being injected.
   */
  public static String wrapperUserAgent(NetworkingModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.wrapperUserAgent(context));
  }
}
