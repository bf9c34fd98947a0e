/*
 * Dagger factory producing the notifications manager from a context provider. Each get() builds a
 * fresh instance, so the app-scope single instance comes from the component that caches this
 * factory, not from the factory itself.
 */
package com.ft.news.domain.notifications.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FtNotificationsManager_Factory implements Factory<FtNotificationsManager> {
  private final Provider<Context> contextProvider;

  public FtNotificationsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FtNotificationsManager get() {
    return newInstance(contextProvider.get());
  }

  public static FtNotificationsManager_Factory create(Provider<Context> contextProvider) {
    return new FtNotificationsManager_Factory(contextProvider);
  }

  public static FtNotificationsManager newInstance(Context context) {
    return new FtNotificationsManager(context);
  }
}
