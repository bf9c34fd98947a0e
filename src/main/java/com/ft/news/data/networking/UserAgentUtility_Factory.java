/*
 * Dagger factory that builds a UserAgentUtility from a Context provider: get() asks the provider
 * for a Context on every call and hands it to newInstance.
 */
package com.ft.news.data.networking;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAgentUtility_Factory implements Factory<UserAgentUtility> {
  private final Provider<Context> contextProvider;

  public UserAgentUtility_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentUtility get() {
    return newInstance(contextProvider.get());
  }

  public static UserAgentUtility_Factory create(Provider<Context> contextProvider) {
    return new UserAgentUtility_Factory(contextProvider);
  }

  /**
   * Static builder usable without a factory instance, given a Context directly.
   */
  public static UserAgentUtility newInstance(Context context) {
    return new UserAgentUtility(context);
  }
}
