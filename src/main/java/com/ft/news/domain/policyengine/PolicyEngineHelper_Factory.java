/*
 * Builds PolicyEngineHelper objects for dependency injection. create stores five providers. get
 * wraps the PolicyEngineService provider in a Lazy and resolves the SharedPreferences, Context,
 * coroutine scope and dispatcher providers at once, then passes all five to the constructor
 * through newInstance.
 */
package com.ft.news.domain.policyengine;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.news.data.api.PolicyEngineService;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PolicyEngineHelper_Factory implements Factory<PolicyEngineHelper> {
  private final Provider<PolicyEngineService> policyEngineServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * The field is named for the IO dispatcher, but the binding it resolves to is fixed by whoever
   * calls create.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private PolicyEngineHelper_Factory(Provider<PolicyEngineService> policyEngineServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.policyEngineServiceProvider = policyEngineServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PolicyEngineHelper get() {
    // Because of DoubleCheck.lazy, the service is not requested until PolicyEngineHelper first
    // calls get on the Lazy, and later calls reuse that one instance. Each get here still creates
    // a new Lazy and a new helper.
    return newInstance(DoubleCheck.lazy(policyEngineServiceProvider), sharedPreferencesProvider.get(), contextProvider.get(), scopeProvider.get(), ioDispatcherProvider.get());
  }

  public static PolicyEngineHelper_Factory create(
      Provider<PolicyEngineService> policyEngineServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PolicyEngineHelper_Factory(policyEngineServiceProvider, sharedPreferencesProvider, contextProvider, scopeProvider, ioDispatcherProvider);
  }

  /**
   * Accepts the Lazy directly, so a caller can share one Lazy service across several helpers.
   */
  public static PolicyEngineHelper newInstance(Lazy<PolicyEngineService> policyEngineService,
      SharedPreferences sharedPreferences, Context context, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher) {
    return new PolicyEngineHelper(policyEngineService, sharedPreferences, context, scope, ioDispatcher);
  }
}
