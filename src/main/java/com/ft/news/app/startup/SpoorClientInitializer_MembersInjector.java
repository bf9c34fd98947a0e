/*
 * Fills the two injected fields of a SpoorClientInitializer whose instance Dagger did not
 * construct. On each call, injectMembers takes one HostsManager and one PolicyEngineHelper from
 * their providers and writes them straight into the instance, so the initializer must be injected
 * before it touches either field. The static inject methods let a caller set one field alone.
 */
package com.ft.news.app.startup;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpoorClientInitializer_MembersInjector implements MembersInjector<SpoorClientInitializer> {
  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  public SpoorClientInitializer_MembersInjector(Provider<HostsManager> hostsManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.hostsManagerProvider = hostsManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  public static MembersInjector<SpoorClientInitializer> create(
      Provider<HostsManager> hostsManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new SpoorClientInitializer_MembersInjector(hostsManagerProvider, policyEngineHelperProvider);
  }

  @Override
  public void injectMembers(SpoorClientInitializer instance) {
    injectHostsManager(instance, hostsManagerProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
  }

  public static void injectHostsManager(SpoorClientInitializer instance,
      HostsManager hostsManager) {
    // A direct field write, so the field must be visible within this package rather than private.
    instance.hostsManager = hostsManager;
  }

  public static void injectPolicyEngineHelper(SpoorClientInitializer instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }
}
