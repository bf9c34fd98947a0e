/*
 * Dagger factory that makes a new NotificationsHelper from the provided Context on each get call.
 */
package com.ft.news.domain.notifications.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsHelper_Factory implements Factory<NotificationsHelper> {
  private final Provider<Context> contextProvider;

  public NotificationsHelper_Factory(Provider<Context> contextProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails on the
    // first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsHelper get() {
    return new NotificationsHelper(contextProvider.get());
  }

  public static Factory<NotificationsHelper> create(Provider<Context> contextProvider) {
    return new NotificationsHelper_Factory(contextProvider);
  }
}
