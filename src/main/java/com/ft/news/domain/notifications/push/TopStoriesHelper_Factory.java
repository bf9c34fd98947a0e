/*
 * Builds TopStoriesHelper objects for dependency injection from ten providers: topic
 * subscriptions, authentication, app structure, policy engine, cookies, the app API service,
 * Context, a coroutine scope, a dispatcher and SharedPreferences. create stores the providers, and
 * get resolves nine of them at once and hands them to newInstance in constructor order. The API
 * service is the exception, because it is wrapped as a Lazy and is only obtained when the helper
 * first asks for it. The argument order in the constructor, create, get and newInstance must match
 * the TopStoriesHelper constructor exactly.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.structure.StructureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TopStoriesHelper_Factory implements Factory<TopStoriesHelper> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved until get runs.
   */
  private final Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<CookiesHelper> cookiesHelperProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<Context> contextProvider;

  /**
   * The scope and the dispatcher are passed straight through; which dispatcher is bound is decided
   * by the provider given to create.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private TopStoriesHelper_Factory(Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<AppApiService> appApiServiceProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.topicSubscriptionHelperProvider = topicSubscriptionHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.cookiesHelperProvider = cookiesHelperProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public TopStoriesHelper get() {
    // Every provider except appApiServiceProvider is called here, once per get. DoubleCheck.lazy
    // defers that one and, after its first get, returns the same cached AppApiService to this
    // helper. It locks so that concurrent first calls still resolve the service only once.
    return newInstance(topicSubscriptionHelperProvider.get(), authenticationManagerProvider.get(), structureManagerProvider.get(), policyEngineHelperProvider.get(), cookiesHelperProvider.get(), DoubleCheck.lazy(appApiServiceProvider), contextProvider.get(), scopeProvider.get(), dispatcherProvider.get(), sharedPreferencesProvider.get());
  }

  public static TopStoriesHelper_Factory create(
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<AppApiService> appApiServiceProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TopStoriesHelper_Factory(topicSubscriptionHelperProvider, authenticationManagerProvider, structureManagerProvider, policyEngineHelperProvider, cookiesHelperProvider, appApiServiceProvider, contextProvider, scopeProvider, dispatcherProvider, sharedPreferencesProvider);
  }

  /**
   * Takes values that are already resolved, plus the Lazy API service, so code outside the
   * provider graph can construct a TopStoriesHelper. Only the position of the ten arguments
   * matches them to the constructor parameters.
   */
  public static TopStoriesHelper newInstance(TopicSubscriptionHelper topicSubscriptionHelper,
      AuthenticationManager authenticationManager, StructureManager structureManager,
      PolicyEngineHelper policyEngineHelper, CookiesHelper cookiesHelper,
      Lazy<AppApiService> appApiService, Context context, CoroutineScope scope,
      CoroutineDispatcher dispatcher, SharedPreferences sharedPreferences) {
    return new TopStoriesHelper(topicSubscriptionHelper, authenticationManager, structureManager, policyEngineHelper, cookiesHelper, appApiService, context, scope, dispatcher, sharedPreferences);
  }
}
