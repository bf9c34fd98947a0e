/*
 * Builds AudioNotificationHelperWeb instances for Dagger from providers of a context, a default
 * dispatcher and a main dispatcher. create wraps the providers in a factory through the private
 * constructor. Each get call fetches one value from every provider and passes them to newInstance,
 * which calls the constructor.
 */
package com.ft.news.presentation.main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AudioNotificationHelperWeb_Factory implements Factory<AudioNotificationHelperWeb> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Both dispatcher providers have the same type, so only their position tells them apart.
   * Swapping default and main in create or newInstance would still compile but would hand the
   * helper the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private AudioNotificationHelperWeb_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AudioNotificationHelperWeb get() {
    return newInstance(contextProvider.get(), defaultDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static AudioNotificationHelperWeb_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AudioNotificationHelperWeb_Factory(contextProvider, defaultDispatcherProvider, mainDispatcherProvider);
  }

  public static AudioNotificationHelperWeb newInstance(Context context,
      CoroutineDispatcher defaultDispatcher, CoroutineDispatcher mainDispatcher) {
    return new AudioNotificationHelperWeb(context, defaultDispatcher, mainDispatcher);
  }
}
