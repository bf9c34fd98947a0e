/*
 * Builds DemographicDataRepository objects for Dagger. The create method wraps three providers,
 * and get pulls a context, a coroutine scope and an IO dispatcher from them and hands them to
 * newInstance. The static newInstance also lets code build a repository directly from values it
 * already holds.
 */
package com.ft.news.presentation.main.demographic;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DemographicDataRepository_Factory implements Factory<DemographicDataRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DemographicDataRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DemographicDataRepository get() {
    // Each call asks every provider again and builds a new repository, so this factory keeps no
    // instance; any sharing must come from the providers themselves.
    return newInstance(contextProvider.get(), scopeProvider.get(), ioDispatcherProvider.get());
  }

  public static DemographicDataRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DemographicDataRepository_Factory(contextProvider, scopeProvider, ioDispatcherProvider);
  }

  /**
   * The argument order must match the repository constructor: context, then scope, then IO
   * dispatcher.
   */
  public static DemographicDataRepository newInstance(Context context, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher) {
    return new DemographicDataRepository(context, scope, ioDispatcher);
  }
}
