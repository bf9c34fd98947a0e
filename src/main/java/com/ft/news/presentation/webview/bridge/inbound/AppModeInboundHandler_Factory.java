/*
 * Supplies AppModeInboundHandler objects to Dagger: create stores a SharedPreferences provider,
 * and get resolves it and passes the result through newInstance to the handler constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppModeInboundHandler_Factory implements Factory<AppModeInboundHandler> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private AppModeInboundHandler_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppModeInboundHandler get() {
    // No instance is kept here; every get call builds a new handler around whatever
    // SharedPreferences the provider returns.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static AppModeInboundHandler_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModeInboundHandler_Factory(sharedPreferencesProvider);
  }

  public static AppModeInboundHandler newInstance(SharedPreferences sharedPreferences) {
    return new AppModeInboundHandler(sharedPreferences);
  }
}
