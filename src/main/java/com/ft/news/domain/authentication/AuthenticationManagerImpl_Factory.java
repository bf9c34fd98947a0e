/*
 * Dagger factory for AuthenticationManagerImpl. create() stores seven providers; get() resolves
 * each of them at that call and passes the values, in constructor order, to newInstance(), which
 * runs the constructor. The factory keeps no built instance, so every get() makes a new manager
 * with freshly resolved dependencies. Whether one manager is shared is decided by whatever holds
 * and scopes this factory.
 */
package com.ft.news.domain.authentication;

import android.content.Context;

import com.ft.news.data.api.AppApiService;
import com.ft.news.domain.settings.NotificationsSettingsHelper;
import com.ft.news.repository.billing.SubscriptionDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AuthenticationManagerImpl_Factory implements Factory<AuthenticationManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider;

  private final Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * The IO and main dispatchers share one type, so only their position keeps them apart. If they
   * were swapped, the account manager work in login and logOut would run on the main dispatcher
   * and displayLogin's bus post on the IO one, with no compile error.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private AuthenticationManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider,
      Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppApiService> appApiServiceProvider) {
    this.contextProvider = contextProvider;
    this.notificationsSettingsHelperProvider = notificationsSettingsHelperProvider;
    this.subscriptionDataRepositoryProvider = subscriptionDataRepositoryProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appApiServiceProvider = appApiServiceProvider;
  }

  @Override
  public AuthenticationManagerImpl get() {
    // The argument order must match newInstance's parameters exactly; all seven providers are
    // resolved on every call.
    return newInstance(contextProvider.get(), notificationsSettingsHelperProvider.get(), subscriptionDataRepositoryProvider.get(), scopeProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), appApiServiceProvider.get());
  }

  public static AuthenticationManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider,
      Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppApiService> appApiServiceProvider) {
    return new AuthenticationManagerImpl_Factory(contextProvider, notificationsSettingsHelperProvider, subscriptionDataRepositoryProvider, scopeProvider, ioDispatcherProvider, mainDispatcherProvider, appApiServiceProvider);
  }

  /**
   * Lets callers that already hold the values build the manager without going through providers.
   */
  public static AuthenticationManagerImpl newInstance(Context context,
      NotificationsSettingsHelper notificationsSettingsHelper,
      SubscriptionDataRepository subscriptionDataRepository, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher,
      AppApiService appApiService) {
    return new AuthenticationManagerImpl(context, notificationsSettingsHelper, subscriptionDataRepository, scope, ioDispatcher, mainDispatcher, appApiService);
  }
}
