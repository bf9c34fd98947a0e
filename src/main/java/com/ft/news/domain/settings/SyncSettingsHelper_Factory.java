/*
 * Builds SyncSettingsHelper instances for Dagger from a context provider and an authentication
 * manager provider. get asks for the context right away, but only wraps the authentication
 * provider, so that dependency is resolved later, when the helper first needs it.
 */
package com.ft.news.domain.settings;

import android.content.Context;

import com.ft.news.domain.authentication.AuthenticationManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncSettingsHelper_Factory implements Factory<SyncSettingsHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private SyncSettingsHelper_Factory(Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.contextProvider = contextProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public SyncSettingsHelper get() {
    // DoubleCheck.lazy calls the provider on the first Lazy.get and reuses that result afterwards.
    // This factory caches nothing itself, so each get builds a new helper with its own Lazy.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(authenticationManagerProvider));
  }

  public static SyncSettingsHelper_Factory create(Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new SyncSettingsHelper_Factory(contextProvider, authenticationManagerProvider);
  }

  /**
   * Lets callers build a helper from values they already have, skipping the providers.
   */
  public static SyncSettingsHelper newInstance(Context context,
      Lazy<AuthenticationManager> authenticationManager) {
    return new SyncSettingsHelper(context, authenticationManager);
  }
}
