/*
 * Builds SharedPrefsStore objects around a SharedPreferences from one provider. create() keeps the
 * provider, and each get() fetches the preferences and passes them to newInstance(), which calls
 * the constructor.
 */
package com.ft.news.presentation.webview;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedPrefsStore_Factory implements Factory<SharedPrefsStore> {
  private final Provider<SharedPreferences> prefsProvider;

  private SharedPrefsStore_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SharedPrefsStore get() {
    return newInstance(prefsProvider.get());
  }

  public static SharedPrefsStore_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new SharedPrefsStore_Factory(prefsProvider);
  }

  public static SharedPrefsStore newInstance(SharedPreferences prefs) {
    return new SharedPrefsStore(prefs);
  }
}
