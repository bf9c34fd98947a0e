/*
 * Fills the dependency fields of an already constructed BarrierFragment. create stores seven
 * providers. injectMembers asks each provider for a value and hands it to the matching static
 * inject method, which assigns one field on the fragment. Because the fields are written after
 * construction, they stay unset until injectMembers runs, so the fragment must not use them before
 * that point. The static inject methods can also be called one at a time to set a single field.
 */
package com.ft.news.presentation.billing;

import androidx.lifecycle.ViewModelProvider;

import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.domain.authentication.AuthenticationManagerImpl;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;
import com.ft.news.presentation.main.QaToolValueProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds only providers, not values, so the same injector can fill several fragment instances. Each
 * instance receives whatever its providers return at that moment.
 */
public final class BarrierFragment_MembersInjector implements MembersInjector<BarrierFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<QaToolValueProvider> qaToolValueProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<AuthenticationManagerImpl> authenticationManagerImplProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private BarrierFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<QaToolValueProvider> qaToolValueProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AuthenticationManagerImpl> authenticationManagerImplProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.qaToolValueProvider = qaToolValueProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.authenticationManagerImplProvider = authenticationManagerImplProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
  }

  @Override
  public void injectMembers(BarrierFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectQaToolValueProvider(instance, qaToolValueProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
    injectAuthenticationManagerImpl(instance, authenticationManagerImplProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectAppsFlyerSdk(instance, appsFlyerSdkProvider.get());
  }

  /**
   * Returns the injector typed as MembersInjector, the interface through which injectMembers is
   * invoked.
   */
  public static MembersInjector<BarrierFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<QaToolValueProvider> qaToolValueProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AuthenticationManagerImpl> authenticationManagerImplProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    return new BarrierFragment_MembersInjector(viewModelFactoryProvider, qaToolValueProvider, policyEngineHelperProvider, authenticationManagerImplProvider, scopeProvider, mainDispatcherProvider, appsFlyerSdkProvider);
  }

  public static void injectViewModelFactory(BarrierFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so BarrierFragment must keep viewModelFactory visible to this
    // package. The same holds for every field set below.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectQaToolValueProvider(BarrierFragment instance,
      QaToolValueProvider qaToolValueProvider) {
    instance.qaToolValueProvider = qaToolValueProvider;
  }

  public static void injectPolicyEngineHelper(BarrierFragment instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }

  public static void injectAuthenticationManagerImpl(BarrierFragment instance,
      AuthenticationManagerImpl authenticationManagerImpl) {
    instance.authenticationManagerImpl = authenticationManagerImpl;
  }

  public static void injectScope(BarrierFragment instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * Carries the MainDispatcher qualifier, so the dispatcher supplied here is the one bound under
   * that qualifier rather than any CoroutineDispatcher.
   */
  @MainDispatcher
  public static void injectMainDispatcher(BarrierFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectAppsFlyerSdk(BarrierFragment instance, AppsFlyerSdk appsFlyerSdk) {
    instance.appsFlyerSdk = appsFlyerSdk;
  }
}
