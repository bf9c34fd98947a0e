/*
 * Builds a new SyncSettingsHelper on each get call from a context and a lazily wrapped
 * AuthenticationManager provider.
 */
package com.ft.news.domain.sync;

import android.content.Context;

import com.ft.news.domain.authentication.AuthenticationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncSettingsHelper_Factory implements Factory<SyncSettingsHelper> {
  private final Provider<Context> contextProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public SyncSettingsHelper_Factory(
      Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public SyncSettingsHelper get() {
    // DoubleCheck.lazy waits to query the provider until the helper first calls get on the Lazy,
    // then returns that same instance on later calls.
    return new SyncSettingsHelper(
        contextProvider.get(), DoubleCheck.lazy(authenticationManagerProvider));
  }

  public static Factory<SyncSettingsHelper> create(
      Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new SyncSettingsHelper_Factory(contextProvider, authenticationManagerProvider);
  }
}
