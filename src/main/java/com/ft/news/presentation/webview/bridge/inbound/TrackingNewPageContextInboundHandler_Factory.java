/*
 * Dagger factory that builds a TrackingNewPageContextInboundHandler from a fragment provider and a
 * PolicyEngineHelper provider.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingNewPageContextInboundHandler_Factory implements Factory<TrackingNewPageContextInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  public TrackingNewPageContextInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.fragmentProvider = fragmentProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  /**
   * Takes one value from each provider on every call and builds a new handler each time. Whether
   * the fragment and helper are shared depends on the providers' scopes.
   */
  @Override
  public TrackingNewPageContextInboundHandler get() {
    return newInstance(fragmentProvider.get(), policyEngineHelperProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched from them until get() is called.
   */
  public static TrackingNewPageContextInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new TrackingNewPageContextInboundHandler_Factory(fragmentProvider, policyEngineHelperProvider);
  }

  /**
   * Builds the handler directly from values already at hand, without holding providers.
   */
  public static TrackingNewPageContextInboundHandler newInstance(FruitWebViewFragment fragment,
      PolicyEngineHelper policyEngineHelper) {
    return new TrackingNewPageContextInboundHandler(fragment, policyEngineHelper);
  }
}
