/*
 * Fills the injectable fields of a NotificationsFragment after the fragment exists, because the
 * fragment does not receive them through a constructor here. injectMembers resolves each of six
 * providers and assigns each result through its own static setter: the settings helper, the
 * authentication manager, the policy engine helper, a Lazy API service, a coroutine scope and a
 * dispatcher. The static setters write the fragment's fields directly, so those fields cannot be
 * private to the fragment.
 */
package com.ft.news.domain.settings;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.dagger.qualifier.IoDispatcher;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * The constructor is private, so instances come only from create, which returns the
   * MembersInjector interface type.
   */
  private NotificationsFragment_MembersInjector(
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AppApiService> appApiServiceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.notificationsSettingsHelperProvider = notificationsSettingsHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    injectNotificationsSettingsHelper(instance, notificationsSettingsHelperProvider.get());
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
    // The API service is wrapped rather than resolved, so the fragment obtains it only when it
    // calls get on the Lazy, and it keeps that same instance afterwards.
    injectAppApiService(instance, DoubleCheck.lazy(appApiServiceProvider));
    injectScope(instance, scopeProvider.get());
    injectDispatcher(instance, dispatcherProvider.get());
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AppApiService> appApiServiceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NotificationsFragment_MembersInjector(notificationsSettingsHelperProvider, authenticationManagerProvider, policyEngineHelperProvider, appApiServiceProvider, scopeProvider, dispatcherProvider);
  }

  /**
   * These public static setters let other code inject one field at a time without a provider.
   */
  public static void injectNotificationsSettingsHelper(NotificationsFragment instance,
      NotificationsSettingsHelper notificationsSettingsHelper) {
    instance.notificationsSettingsHelper = notificationsSettingsHelper;
  }

  public static void injectAuthenticationManager(NotificationsFragment instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectPolicyEngineHelper(NotificationsFragment instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }

  public static void injectAppApiService(NotificationsFragment instance, Lazy<AppApiService> appApiService) {
    instance.appApiService = appApiService;
  }

  public static void injectScope(NotificationsFragment instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The qualifier marks which CoroutineDispatcher binding this field expects; the setter itself
   * assigns whatever dispatcher it is given.
   */
  @IoDispatcher
  public static void injectDispatcher(NotificationsFragment instance, CoroutineDispatcher dispatcher) {
    instance.dispatcher = dispatcher;
  }
}
