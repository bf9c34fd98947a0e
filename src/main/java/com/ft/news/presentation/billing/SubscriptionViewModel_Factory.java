/*
 * Builds SubscriptionViewModel instances from five providers. create stores the providers. get
 * resolves all five and passes them to newInstance, which calls the constructor. Nothing is cached
 * here, so each get produces a new view model with freshly requested dependencies.
 */
package com.ft.news.presentation.billing;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.billing.BillingClientWrapper;
import com.ft.news.domain.billing.SubscriptionPricingHelper;
import com.ft.news.repository.billing.SubscriptionDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<SubscriptionDataRepository> repositoryProvider;

  private final Provider<BillingClientWrapper> billingClientProvider;

  /**
   * The policy helper type here is the concrete KeystoneCampaignPolicyHelper, whose own factory in
   * this package builds it from a PolicyEngineHelper.
   */
  private final Provider<KeystoneCampaignPolicyHelper> keystoneCampaignPolicyHelperProvider;

  private final Provider<SubscriptionPricingHelper> pricingHelperProvider;

  /**
   * Private so instances come only through create.
   */
  private SubscriptionViewModel_Factory(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<SubscriptionDataRepository> repositoryProvider,
      Provider<BillingClientWrapper> billingClientProvider,
      Provider<KeystoneCampaignPolicyHelper> keystoneCampaignPolicyHelperProvider,
      Provider<SubscriptionPricingHelper> pricingHelperProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.billingClientProvider = billingClientProvider;
    this.keystoneCampaignPolicyHelperProvider = keystoneCampaignPolicyHelperProvider;
    this.pricingHelperProvider = pricingHelperProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // Resolves the providers in constructor parameter order. A provider that throws stops
    // construction before the view model exists.
    return newInstance(authenticationManagerProvider.get(), repositoryProvider.get(), billingClientProvider.get(), keystoneCampaignPolicyHelperProvider.get(), pricingHelperProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<SubscriptionDataRepository> repositoryProvider,
      Provider<BillingClientWrapper> billingClientProvider,
      Provider<KeystoneCampaignPolicyHelper> keystoneCampaignPolicyHelperProvider,
      Provider<SubscriptionPricingHelper> pricingHelperProvider) {
    return new SubscriptionViewModel_Factory(authenticationManagerProvider, repositoryProvider, billingClientProvider, keystoneCampaignPolicyHelperProvider, pricingHelperProvider);
  }

  /**
   * Used by get, and available to callers that construct the view model outside the provider
   * graph, such as with hand-built dependencies.
   */
  public static SubscriptionViewModel newInstance(AuthenticationManager authenticationManager,
      SubscriptionDataRepository repository, BillingClientWrapper billingClient,
      KeystoneCampaignPolicyHelper keystoneCampaignPolicyHelper,
      SubscriptionPricingHelper pricingHelper) {
    return new SubscriptionViewModel(authenticationManager, repository, billingClient, keystoneCampaignPolicyHelper, pricingHelper);
  }
}
