/*
 * Builds AreNotificationsEnabledForHandler instances for Dagger from a Context provider. create
 * wraps the provider, and each get call asks it for a Context and passes that to newInstance, so
 * every call makes a new handler.
 */
package com.ft.news.presentation.webview.bridge;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AreNotificationsEnabledForHandler_Factory implements Factory<AreNotificationsEnabledForHandler> {
  /**
   * The provider is kept rather than resolved up front, so the Context is looked up again on each
   * get.
   */
  private final Provider<Context> contextProvider;

  private AreNotificationsEnabledForHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AreNotificationsEnabledForHandler get() {
    return newInstance(contextProvider.get());
  }

  public static AreNotificationsEnabledForHandler_Factory create(
      Provider<Context> contextProvider) {
    return new AreNotificationsEnabledForHandler_Factory(contextProvider);
  }

  public static AreNotificationsEnabledForHandler newInstance(Context context) {
    return new AreNotificationsEnabledForHandler(context);
  }
}
