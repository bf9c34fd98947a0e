/*
 * Builds AudioPlayerHelper instances for Dagger from five providers: a context, an
 * AppLifecycleTracker, main and IO dispatchers, and an application coroutine scope. The private
 * constructor only stores the providers, and create is the way to obtain a factory. Each get call
 * pulls one value from every provider and passes them to newInstance, which calls the
 * AudioPlayerHelper constructor.
 */
package com.ft.news.presentation.main;

import android.content.Context;

import com.ft.news.app.AppLifecycleTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AudioPlayerHelper_Factory implements Factory<AudioPlayerHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<AppLifecycleTracker> appLifecycleTrackerProvider;

  /**
   * mainDispatcherProvider and ioDispatcherProvider share a type, so only position separates them.
   * Swapping them in create or newInstance would still compile but would give the helper the wrong
   * dispatcher.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private AudioPlayerHelper_Factory(Provider<Context> contextProvider,
      Provider<AppLifecycleTracker> appLifecycleTrackerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.contextProvider = contextProvider;
    this.appLifecycleTrackerProvider = appLifecycleTrackerProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public AudioPlayerHelper get() {
    // Arguments follow the constructor order: context, tracker, main, IO, scope. newInstance can
    // also be called directly with ready values, bypassing the providers.
    return newInstance(contextProvider.get(), appLifecycleTrackerProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get(), appScopeProvider.get());
  }

  public static AudioPlayerHelper_Factory create(Provider<Context> contextProvider,
      Provider<AppLifecycleTracker> appLifecycleTrackerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new AudioPlayerHelper_Factory(contextProvider, appLifecycleTrackerProvider, mainDispatcherProvider, ioDispatcherProvider, appScopeProvider);
  }

  public static AudioPlayerHelper newInstance(Context context,
      AppLifecycleTracker appLifecycleTracker, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher ioDispatcher, CoroutineScope appScope) {
    return new AudioPlayerHelper(context, appLifecycleTracker, mainDispatcher, ioDispatcher, appScope);
  }
}
