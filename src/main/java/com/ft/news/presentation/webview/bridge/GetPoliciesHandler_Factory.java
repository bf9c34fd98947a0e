/*
 * Creates GetPoliciesHandler objects for Dagger from three providers: a PolicyEngineHelper, a
 * CookiesHelper and a Context. create stores them, and get resolves each one and hands them to
 * newInstance, which calls the constructor with the same three values.
 */
package com.ft.news.presentation.webview.bridge;

import android.content.Context;

import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetPoliciesHandler_Factory implements Factory<GetPoliciesHandler> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<CookiesHelper> cookiesHelperProvider;

  private final Provider<Context> contextProvider;

  private GetPoliciesHandler_Factory(
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<Context> contextProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.cookiesHelperProvider = cookiesHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetPoliciesHandler get() {
    // The providers are queried in constructor order (policy engine helper, cookies helper, then
    // context), and each call builds a separate handler.
    return newInstance(
        policyEngineHelperProvider.get(), cookiesHelperProvider.get(), contextProvider.get());
  }

  public static GetPoliciesHandler_Factory create(
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<Context> contextProvider) {
    return new GetPoliciesHandler_Factory(
        policyEngineHelperProvider, cookiesHelperProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a handler without providers; the
   * argument order must stay in step with the constructor.
   */
  public static GetPoliciesHandler newInstance(
      PolicyEngineHelper policyEngineHelper, CookiesHelper cookiesHelper, Context context) {
    return new GetPoliciesHandler(policyEngineHelper, cookiesHelper, context);
  }
}
