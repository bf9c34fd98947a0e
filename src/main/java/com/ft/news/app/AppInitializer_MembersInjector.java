/*
 * Fills an AppInitializer's hostsManager and policyEngineHelper fields from two Providers:
 * injectMembers takes one value from each provider and passes it to the matching static setter,
 * which can also be called directly with a ready value.
 */
package com.ft.news.app;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInitializer_MembersInjector implements MembersInjector<AppInitializer> {
  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  public AppInitializer_MembersInjector(Provider<HostsManager> hostsManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.hostsManagerProvider = hostsManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  public static MembersInjector<AppInitializer> create(
      Provider<HostsManager> hostsManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new AppInitializer_MembersInjector(hostsManagerProvider, policyEngineHelperProvider);
  }

  @Override
  public void injectMembers(AppInitializer instance) {
    // Each injectMembers call invokes get() once per provider, hosts first, so whether repeated
    // injections share an instance is up to each provider.
    injectHostsManager(instance, hostsManagerProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
  }

  public static void injectHostsManager(AppInitializer instance, HostsManager hostsManager) {
    // Assigns the field directly, so AppInitializer must keep it non-private and visible within
    // this package.
    instance.hostsManager = hostsManager;
  }

  public static void injectPolicyEngineHelper(AppInitializer instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }
}
