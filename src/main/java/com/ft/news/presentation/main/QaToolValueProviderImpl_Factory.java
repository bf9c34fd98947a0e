/*
 * Creates QaToolValueProviderImpl objects from a CookiesHelper and a PolicyEngineHelper. get()
 * asks both providers, cookies first, then passes the two values to newInstance, which runs the
 * constructor.
 */
package com.ft.news.presentation.main;

import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QaToolValueProviderImpl_Factory implements Factory<QaToolValueProviderImpl> {
  private final Provider<CookiesHelper> cookiesHelperProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private QaToolValueProviderImpl_Factory(Provider<CookiesHelper> cookiesHelperProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.cookiesHelperProvider = cookiesHelperProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  @Override
  public QaToolValueProviderImpl get() {
    return newInstance(cookiesHelperProvider.get(), policyEngineHelperProvider.get());
  }

  public static QaToolValueProviderImpl_Factory create(Provider<CookiesHelper> cookiesHelperProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new QaToolValueProviderImpl_Factory(cookiesHelperProvider, policyEngineHelperProvider);
  }

  /**
   * This static constructor wrapper can be used without a factory instance. It makes no null
   * checks and returns a new object on every call, as does get(), which goes through it.
   */
  public static QaToolValueProviderImpl newInstance(CookiesHelper cookiesHelper,
      PolicyEngineHelper policyEngineHelper) {
    return new QaToolValueProviderImpl(cookiesHelper, policyEngineHelper);
  }
}
