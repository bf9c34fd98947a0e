/*
 * Supplies NotificationsSettingsHelper instances for dependency injection: create keeps a Context
 * provider, and each get resolves it and calls the constructor through newInstance.
 */
package com.ft.news.domain.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsSettingsHelper_Factory implements Factory<NotificationsSettingsHelper> {
  private final Provider<Context> contextProvider;

  private NotificationsSettingsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsSettingsHelper get() {
    // Builds a new helper on every call; whether one helper is reused across the app depends on
    // how this factory is wrapped where it is used.
    return newInstance(contextProvider.get());
  }

  public static NotificationsSettingsHelper_Factory create(Provider<Context> contextProvider) {
    return new NotificationsSettingsHelper_Factory(contextProvider);
  }

  public static NotificationsSettingsHelper newInstance(Context context) {
    return new NotificationsSettingsHelper(context);
  }
}
