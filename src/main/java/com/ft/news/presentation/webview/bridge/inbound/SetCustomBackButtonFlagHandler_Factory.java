/*
 * Builds SetCustomBackButtonFlagHandler instances for Dagger, passing each one the
 * SharedPreferences taken from its provider.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetCustomBackButtonFlagHandler_Factory implements Factory<SetCustomBackButtonFlagHandler> {
  private final Provider<SharedPreferences> prefsProvider;

  private SetCustomBackButtonFlagHandler_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SetCustomBackButtonFlagHandler get() {
    // Each call reads the provider and builds a new handler. Which SharedPreferences instance is
    // used is decided by the provider's binding, not here.
    return newInstance(prefsProvider.get());
  }

  public static SetCustomBackButtonFlagHandler_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new SetCustomBackButtonFlagHandler_Factory(prefsProvider);
  }

  public static SetCustomBackButtonFlagHandler newInstance(SharedPreferences prefs) {
    return new SetCustomBackButtonFlagHandler(prefs);
  }
}
