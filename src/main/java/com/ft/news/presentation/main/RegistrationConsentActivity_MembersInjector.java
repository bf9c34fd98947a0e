/*
 * Fills six dependency fields of an existing RegistrationConsentActivity under Dagger's
 * MembersInjector contract. create keeps one provider per dependency; injectMembers pulls one
 * value from each and passes it to the matching static inject method, which assigns it directly to
 * the activity's field. Each inject method can also be used alone when the value is already at
 * hand.
 */
package com.ft.news.presentation.main;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.dagger.qualifier.IoDispatcher;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.presentation.main.demographic.DemographicDataRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RegistrationConsentActivity_MembersInjector implements MembersInjector<RegistrationConsentActivity> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<DemographicDataRepository> demographicDataRepositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The parameter order differs from RegistrationActivity_MembersInjector: here
   * mainDispatcherProvider comes before ioDispatcherProvider, and both share one type, so passing
   * them in the other class's order would swap the dispatchers without a compile error.
   */
  private RegistrationConsentActivity_MembersInjector(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<DemographicDataRepository> demographicDataRepositoryProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.demographicDataRepositoryProvider = demographicDataRepositoryProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public void injectMembers(RegistrationConsentActivity instance) {
    // Runs in declaration order and calls each provider once per injection; no value is checked
    // for null before it is assigned.
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectAppApiService(instance, appApiServiceProvider.get());
    injectDemographicDataRepository(instance, demographicDataRepositoryProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static MembersInjector<RegistrationConsentActivity> create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<DemographicDataRepository> demographicDataRepositoryProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RegistrationConsentActivity_MembersInjector(authenticationManagerProvider, appApiServiceProvider, demographicDataRepositoryProvider, scopeProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  public static void injectAuthenticationManager(RegistrationConsentActivity instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectAppApiService(RegistrationConsentActivity instance,
      AppApiService appApiService) {
    instance.appApiService = appApiService;
  }

  public static void injectDemographicDataRepository(RegistrationConsentActivity instance,
      DemographicDataRepository demographicDataRepository) {
    instance.demographicDataRepository = demographicDataRepository;
  }

  /**
   * The field is named scope here rather than appScope, and the method has no qualifier, so the
   * scope is matched by its CoroutineScope type alone.
   */
  public static void injectScope(RegistrationConsentActivity instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  @MainDispatcher
  public static void injectMainDispatcher(RegistrationConsentActivity instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  /**
   * The qualifier separates this CoroutineDispatcher from the one taken by injectMainDispatcher;
   * both write fields of the same type.
   */
  @IoDispatcher
  public static void injectIoDispatcher(RegistrationConsentActivity instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
