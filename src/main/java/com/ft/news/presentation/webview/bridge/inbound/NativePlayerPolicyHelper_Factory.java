/*
 * Builds NativePlayerPolicyHelper instances for Dagger. get reads the single PolicyEngineHelper
 * provider and passes its value to newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NativePlayerPolicyHelper_Factory implements Factory<NativePlayerPolicyHelper> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private NativePlayerPolicyHelper_Factory(Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  @Override
  public NativePlayerPolicyHelper get() {
    // Builds a new helper on every call, so any sharing of one helper among the handlers that
    // depend on it has to come from how the graph wraps this factory.
    return newInstance(policyEngineHelperProvider.get());
  }

  public static NativePlayerPolicyHelper_Factory create(Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new NativePlayerPolicyHelper_Factory(policyEngineHelperProvider);
  }

  public static NativePlayerPolicyHelper newInstance(PolicyEngineHelper policyEngineHelper) {
    return new NativePlayerPolicyHelper(policyEngineHelper);
  }
}
