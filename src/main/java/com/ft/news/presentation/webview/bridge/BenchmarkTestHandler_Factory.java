/*
 * Supplies BenchmarkTestHandler objects to Dagger. create stores a Context provider, and get reads
 * it and hands the result to newInstance, which calls the constructor directly.
 */
package com.ft.news.presentation.webview.bridge;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BenchmarkTestHandler_Factory implements Factory<BenchmarkTestHandler> {
  private final Provider<Context> contextProvider;

  private BenchmarkTestHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BenchmarkTestHandler get() {
    // A new handler is built on every call, since this factory caches nothing itself.
    return newInstance(contextProvider.get());
  }

  public static BenchmarkTestHandler_Factory create(Provider<Context> contextProvider) {
    return new BenchmarkTestHandler_Factory(contextProvider);
  }

  public static BenchmarkTestHandler newInstance(Context context) {
    return new BenchmarkTestHandler(context);
  }
}
