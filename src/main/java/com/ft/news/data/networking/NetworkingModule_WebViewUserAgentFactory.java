/*
 * Produces a String from the module's webViewUserAgent method. It resolves a Context from its
 * provider on each get call and rejects a null result.
 */
package com.ft.news.data.networking;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkingModule_WebViewUserAgentFactory implements Factory<String> {
  private final NetworkingModule module;

  private final Provider<Context> contextProvider;

  private NetworkingModule_WebViewUserAgentFactory(
      NetworkingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return webViewUserAgent(module, contextProvider.get());
  }

  public static NetworkingModule_WebViewUserAgentFactory create(
      NetworkingModule module, Provider<Context> contextProvider) {
    return new NetworkingModule_WebViewUserAgentFactory(module, contextProvider);
  }

  /**
   * Lets callers that already hold a Context skip the provider; checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static String webViewUserAgent(NetworkingModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.webViewUserAgent(context));
  }
}
