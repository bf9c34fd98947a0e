/*
 * Builds AppLifecycleTracker instances for Dagger from a coroutine scope and a main dispatcher.
 * create only stores the two providers; get reads both anew and passes them to newInstance, so
 * this factory keeps no tracker and builds a fresh one on each call.
 */
package com.ft.news.app;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppLifecycleTracker_Factory implements Factory<AppLifecycleTracker> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private AppLifecycleTracker_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AppLifecycleTracker get() {
    return newInstance(scopeProvider.get(), mainDispatcherProvider.get());
  }

  public static AppLifecycleTracker_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AppLifecycleTracker_Factory(scopeProvider, mainDispatcherProvider);
  }

  /**
   * Builds a tracker straight from ready values, without going through the providers.
   */
  public static AppLifecycleTracker newInstance(CoroutineScope scope,
      CoroutineDispatcher mainDispatcher) {
    return new AppLifecycleTracker(scope, mainDispatcher);
  }
}
