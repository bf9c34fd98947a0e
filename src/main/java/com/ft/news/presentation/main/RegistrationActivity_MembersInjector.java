/*
 * Fills the dependency fields of a RegistrationActivity that already exists, under Dagger's
 * MembersInjector contract. create stores seven providers. Each call to injectMembers asks every
 * provider for one value and hands it to the matching static inject method, which writes it
 * straight into a field of the activity. The static inject methods can also be called on their own
 * with a value already in hand, skipping the providers. Until injectMembers runs, those fields
 * keep whatever value they held before.
 */
package com.ft.news.presentation.main;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.dagger.qualifier.IoDispatcher;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;
import com.ft.news.repository.billing.SubscriptionDataRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  /**
   * Private, so instances are made only through create, which passes the providers in the same
   * order.
   */
  private RegistrationActivity_MembersInjector(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.subscriptionDataRepositoryProvider = subscriptionDataRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // Each provider's get is called once per injectMembers call, in this order, and its value is
    // assigned as returned with no null check, so a provider that returns null leaves that field
    // null.
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectAppApiService(instance, appApiServiceProvider.get());
    injectSubscriptionDataRepository(instance, subscriptionDataRepositoryProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectAppScope(instance, appScopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectAppsFlyerSdk(instance, appsFlyerSdkProvider.get());
  }

  /**
   * ioDispatcherProvider (fourth) and mainDispatcherProvider (sixth) have the same type, so
   * passing them in each other's place compiles and quietly puts each dispatcher in the other's
   * field.
   */
  public static MembersInjector<RegistrationActivity> create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    return new RegistrationActivity_MembersInjector(authenticationManagerProvider, appApiServiceProvider, subscriptionDataRepositoryProvider, ioDispatcherProvider, appScopeProvider, mainDispatcherProvider, appsFlyerSdkProvider);
  }

  public static void injectAuthenticationManager(RegistrationActivity instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectAppApiService(RegistrationActivity instance,
      AppApiService appApiService) {
    instance.appApiService = appApiService;
  }

  public static void injectSubscriptionDataRepository(RegistrationActivity instance,
      SubscriptionDataRepository subscriptionDataRepository) {
    instance.subscriptionDataRepository = subscriptionDataRepository;
  }

  /**
   * The qualifier marks which dispatcher binding this method takes, since ioDispatcher and
   * mainDispatcher are both CoroutineDispatcher and only the qualifier tells them apart.
   */
  @IoDispatcher
  public static void injectIoDispatcher(RegistrationActivity instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  /**
   * Unlike the two dispatcher methods it carries no qualifier, so the scope is matched by its type
   * alone.
   */
  public static void injectAppScope(RegistrationActivity instance, CoroutineScope appScope) {
    instance.appScope = appScope;
  }

  @MainDispatcher
  public static void injectMainDispatcher(RegistrationActivity instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectAppsFlyerSdk(RegistrationActivity instance, AppsFlyerSdk appsFlyerSdk) {
    instance.appsFlyerSdk = appsFlyerSdk;
  }
}
