/*
 * Builds AudioNotificationHelperNative instances for Dagger. The factory keeps three providers: a
 * context, a default coroutine dispatcher and an AudioPlayerHelper. On each get call it pulls one
 * value from each provider and hands them to newInstance, which calls the constructor. The
 * constructor is private, so create is the only way to obtain a factory.
 */
package com.ft.news.presentation.main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AudioNotificationHelperNative_Factory implements Factory<AudioNotificationHelperNative> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private AudioNotificationHelperNative_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    this.contextProvider = contextProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
  }

  @Override
  public AudioNotificationHelperNative get() {
    // Every provider is asked again on each call, so whether the helper or its inputs are shared
    // depends on the providers' own scoping, not on this factory.
    return newInstance(contextProvider.get(), defaultDispatcherProvider.get(), audioPlayerHelperProvider.get());
  }

  public static AudioNotificationHelperNative_Factory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    return new AudioNotificationHelperNative_Factory(contextProvider, defaultDispatcherProvider, audioPlayerHelperProvider);
  }

  public static AudioNotificationHelperNative newInstance(Context context,
      CoroutineDispatcher defaultDispatcher, AudioPlayerHelper audioPlayerHelper) {
    return new AudioNotificationHelperNative(context, defaultDispatcher, audioPlayerHelper);
  }
}
