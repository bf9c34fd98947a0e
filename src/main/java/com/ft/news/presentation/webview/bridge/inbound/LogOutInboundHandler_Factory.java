/*
 * Creates LogOutInboundHandler objects from an AuthenticationManager, a CoroutineScope and a
 * CoroutineDispatcher. create() holds the three providers, and each get() resolves them and
 * constructs a new handler via newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.authentication.AuthenticationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class LogOutInboundHandler_Factory implements Factory<LogOutInboundHandler> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Unlike the login handler factory, no PolicyEngineHelper is taken; the scope still precedes the
   * dispatcher in every signature here.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private LogOutInboundHandler_Factory(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public LogOutInboundHandler get() {
    // Resolved in constructor order: manager, scope, dispatcher. Their types differ, so a swapped
    // argument would fail to compile rather than pass the wrong object.
    return newInstance(authenticationManagerProvider.get(), scopeProvider.get(), mainDispatcherProvider.get());
  }

  public static LogOutInboundHandler_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new LogOutInboundHandler_Factory(authenticationManagerProvider, scopeProvider, mainDispatcherProvider);
  }

  public static LogOutInboundHandler newInstance(AuthenticationManager authenticationManager,
      CoroutineScope scope, CoroutineDispatcher mainDispatcher) {
    return new LogOutInboundHandler(authenticationManager, scope, mainDispatcher);
  }
}
