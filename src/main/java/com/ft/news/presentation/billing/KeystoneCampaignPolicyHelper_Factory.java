/*
 * Provides KeystoneCampaignPolicyHelper instances to Dagger, each built around a
 * PolicyEngineHelper taken from a provider.
 */
package com.ft.news.presentation.billing;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KeystoneCampaignPolicyHelper_Factory implements Factory<KeystoneCampaignPolicyHelper> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private KeystoneCampaignPolicyHelper_Factory(
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  @Override
  public KeystoneCampaignPolicyHelper get() {
    // Fetches the PolicyEngineHelper at call time rather than when the factory is created, so the
    // helper receives whatever the provider returns when the object is requested.
    return newInstance(policyEngineHelperProvider.get());
  }

  public static KeystoneCampaignPolicyHelper_Factory create(
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new KeystoneCampaignPolicyHelper_Factory(policyEngineHelperProvider);
  }

  /**
   * Direct construction path for callers that already hold a PolicyEngineHelper.
   */
  public static KeystoneCampaignPolicyHelper newInstance(PolicyEngineHelper policyEngineHelper) {
    return new KeystoneCampaignPolicyHelper(policyEngineHelper);
  }
}
