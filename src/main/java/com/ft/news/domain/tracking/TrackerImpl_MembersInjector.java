/*
 * Dagger members injector that fills TrackerImpl's policyEngineHelper field, taking a value from
 * the provider on each injectMembers call.
 */
package com.ft.news.domain.tracking;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackerImpl_MembersInjector implements MembersInjector<TrackerImpl> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  public TrackerImpl_MembersInjector(Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  public static MembersInjector<TrackerImpl> create(
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new TrackerImpl_MembersInjector(policyEngineHelperProvider);
  }

  @Override
  public void injectMembers(TrackerImpl instance) {
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
  }

  /**
   * Static so the field can be assigned without an injector instance; the direct write needs the
   * field to be visible within this package.
   */
  public static void injectPolicyEngineHelper(TrackerImpl instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }
}
