/*
 * Fills the five dependency fields of an already constructed UpgradeBarrierFragment. injectMembers
 * pulls one value from each stored provider and passes it to the matching static inject method,
 * which assigns the field directly. The fields stay unset until this runs, so the fragment can
 * rely on them only afterwards. Unlike BarrierFragment's injector, this one sets no QA tool value
 * provider and no authentication manager.
 */
package com.ft.news.presentation.billing;

import androidx.lifecycle.ViewModelProvider;

import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stores providers rather than values, so one injector can fill any number of fragment instances.
 */
public final class UpgradeBarrierFragment_MembersInjector implements MembersInjector<UpgradeBarrierFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private UpgradeBarrierFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
  }

  @Override
  public void injectMembers(UpgradeBarrierFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectAppsFlyerSdk(instance, appsFlyerSdkProvider.get());
  }

  /**
   * Returns the injector through the MembersInjector interface, which is used to call
   * injectMembers.
   */
  public static MembersInjector<UpgradeBarrierFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    return new UpgradeBarrierFragment_MembersInjector(viewModelFactoryProvider, policyEngineHelperProvider, scopeProvider, mainDispatcherProvider, appsFlyerSdkProvider);
  }

  public static void injectViewModelFactory(UpgradeBarrierFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Direct field writes need the fragment's fields to be visible within this package.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPolicyEngineHelper(UpgradeBarrierFragment instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }

  public static void injectScope(UpgradeBarrierFragment instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The qualifier ties this parameter to the dispatcher bound under MainDispatcher, not to an
   * arbitrary CoroutineDispatcher binding.
   */
  @MainDispatcher
  public static void injectMainDispatcher(UpgradeBarrierFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectAppsFlyerSdk(UpgradeBarrierFragment instance,
      AppsFlyerSdk appsFlyerSdk) {
    instance.appsFlyerSdk = appsFlyerSdk;
  }
}
