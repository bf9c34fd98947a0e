/*
 * Builds UpdateArticleInboundHandler instances for Dagger, passing each one the
 * AuthenticationManager read from its provider.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.authentication.AuthenticationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateArticleInboundHandler_Factory implements Factory<UpdateArticleInboundHandler> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private UpdateArticleInboundHandler_Factory(Provider<AuthenticationManager> authenticationManagerProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public UpdateArticleInboundHandler get() {
    // Reads the provider on every call, so each handler gets whatever AuthenticationManager the
    // binding returns; this factory caches nothing.
    return newInstance(authenticationManagerProvider.get());
  }

  public static UpdateArticleInboundHandler_Factory create(Provider<AuthenticationManager> authenticationManagerProvider) {
    return new UpdateArticleInboundHandler_Factory(authenticationManagerProvider);
  }

  /**
   * Can be called directly with a ready AuthenticationManager, bypassing the provider.
   */
  public static UpdateArticleInboundHandler newInstance(AuthenticationManager authenticationManager) {
    return new UpdateArticleInboundHandler(authenticationManager);
  }
}
