/*
 * Supplies UseWebAppAuthenticationHandler instances for Dagger. It resolves the
 * AuthenticationManager from a provider on each get and passes it to the handler's constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.authentication.AuthenticationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UseWebAppAuthenticationHandler_Factory implements Factory<UseWebAppAuthenticationHandler> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public UseWebAppAuthenticationHandler_Factory(
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public UseWebAppAuthenticationHandler get() {
    // Each call asks the provider again and builds a new handler; nothing is cached here.
    return newInstance(authenticationManagerProvider.get());
  }

  public static UseWebAppAuthenticationHandler_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new UseWebAppAuthenticationHandler_Factory(authenticationManagerProvider);
  }

  /**
   * Builds a handler directly from an already resolved manager, bypassing the provider.
   */
  public static UseWebAppAuthenticationHandler newInstance(
      AuthenticationManager authenticationManager) {
    return new UseWebAppAuthenticationHandler(authenticationManager);
  }
}
