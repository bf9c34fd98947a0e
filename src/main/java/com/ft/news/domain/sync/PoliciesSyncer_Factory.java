/*
 * Supplies PoliciesSyncer objects from a single PolicyEngineHelper provider: get resolves the
 * helper and hands it to newInstance, which runs the constructor.
 */
package com.ft.news.domain.sync;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PoliciesSyncer_Factory implements Factory<PoliciesSyncer> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private PoliciesSyncer_Factory(Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  @Override
  public PoliciesSyncer get() {
    // The helper is fetched on every call, so each get builds a fresh PoliciesSyncer.
    return newInstance(policyEngineHelperProvider.get());
  }

  public static PoliciesSyncer_Factory create(
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new PoliciesSyncer_Factory(policyEngineHelperProvider);
  }

  public static PoliciesSyncer newInstance(PolicyEngineHelper policyEngineHelper) {
    return new PoliciesSyncer(policyEngineHelper);
  }
}
