/*
 * Supplies PushedContentHistoryHelper instances for dependency injection: create wraps a Context
 * provider, and each get call reads that provider and passes the Context to newInstance, which
 * calls the constructor directly.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushedContentHistoryHelper_Factory implements Factory<PushedContentHistoryHelper> {
  private final Provider<Context> contextProvider;

  private PushedContentHistoryHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushedContentHistoryHelper get() {
    // A new helper is built on every call, and nothing in this class caches it.
    return newInstance(contextProvider.get());
  }

  public static PushedContentHistoryHelper_Factory create(Provider<Context> contextProvider) {
    return new PushedContentHistoryHelper_Factory(contextProvider);
  }

  public static PushedContentHistoryHelper newInstance(Context context) {
    return new PushedContentHistoryHelper(context);
  }
}
