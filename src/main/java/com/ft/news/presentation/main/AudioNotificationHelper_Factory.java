/*
 * Dagger factory that builds a new AudioNotificationHelper on each get from the Context its
 * provider returns; create and newInstance give static access to the factory and to the
 * constructor.
 */
package com.ft.news.presentation.main;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioNotificationHelper_Factory implements Factory<AudioNotificationHelper> {
  private final Provider<Context> contextProvider;

  public AudioNotificationHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioNotificationHelper get() {
    // The context is fetched from the provider anew on every call.
    return newInstance(contextProvider.get());
  }

  public static AudioNotificationHelper_Factory create(Provider<Context> contextProvider) {
    return new AudioNotificationHelper_Factory(contextProvider);
  }

  public static AudioNotificationHelper newInstance(Context context) {
    return new AudioNotificationHelper(context);
  }
}
