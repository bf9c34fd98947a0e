/*
 * Supplies NotificationsPromptHelper instances from a context provider and a PolicyEngineHelper
 * provider. get pulls a fresh value from both providers and passes them to newInstance, so each
 * get call builds a new helper. newInstance can also be called directly with ready values.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPromptHelper_Factory implements Factory<NotificationsPromptHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  public NotificationsPromptHelper_Factory(Provider<Context> contextProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.contextProvider = contextProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  @Override
  public NotificationsPromptHelper get() {
    return newInstance(contextProvider.get(), policyEngineHelperProvider.get());
  }

  public static NotificationsPromptHelper_Factory create(Provider<Context> contextProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new NotificationsPromptHelper_Factory(contextProvider, policyEngineHelperProvider);
  }

  /**
   * Calls the package-private constructor, which this class can reach because it shares the
   * helper's package.
   */
  public static NotificationsPromptHelper newInstance(Context context,
      PolicyEngineHelper policyEngineHelper) {
    return new NotificationsPromptHelper(context, policyEngineHelper);
  }
}
