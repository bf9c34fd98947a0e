/*
 * Builds LogInInboundHandler objects from an AuthenticationManager, a PolicyEngineHelper, a
 * CoroutineScope and a CoroutineDispatcher. create() records one provider per dependency. get()
 * resolves all four in that order and passes them to newInstance, which constructs a new handler
 * each time. No fragment or context is taken, so the handler depends only on these four services.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class LogInInboundHandler_Factory implements Factory<LogInInboundHandler> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Parameter order is the same here, in create() and in newInstance: manager, policy helper,
   * scope, dispatcher.
   */
  private LogInInboundHandler_Factory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LogInInboundHandler get() {
    // All four providers are queried on every call. If one of them throws, the exception
    // propagates before the handler is constructed.
    return newInstance(authenticationManagerProvider.get(), policyEngineHelperProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static LogInInboundHandler_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LogInInboundHandler_Factory(authenticationManagerProvider, policyEngineHelperProvider, scopeProvider, dispatcherProvider);
  }

  public static LogInInboundHandler newInstance(AuthenticationManager authenticationManager,
      PolicyEngineHelper policyEngineHelper, CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return new LogInInboundHandler(authenticationManager, policyEngineHelper, scope, dispatcher);
  }
}
