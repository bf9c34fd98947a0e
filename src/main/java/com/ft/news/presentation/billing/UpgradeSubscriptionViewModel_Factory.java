/*
 * Builds UpgradeSubscriptionViewModel instances from a subscription data repository provider and a
 * billing client wrapper provider. get resolves both and calls newInstance, which invokes the
 * constructor, so each request yields a new view model.
 */
package com.ft.news.presentation.billing;

import com.ft.news.domain.billing.BillingClientWrapper;
import com.ft.news.repository.billing.SubscriptionDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeSubscriptionViewModel_Factory implements Factory<UpgradeSubscriptionViewModel> {
  private final Provider<SubscriptionDataRepository> repositoryProvider;

  private final Provider<BillingClientWrapper> billingClientProvider;

  private UpgradeSubscriptionViewModel_Factory(
      Provider<SubscriptionDataRepository> repositoryProvider,
      Provider<BillingClientWrapper> billingClientProvider) {
    this.repositoryProvider = repositoryProvider;
    this.billingClientProvider = billingClientProvider;
  }

  @Override
  public UpgradeSubscriptionViewModel get() {
    // The repository is resolved before the billing client. If the first provider throws, the
    // second is never asked.
    return newInstance(repositoryProvider.get(), billingClientProvider.get());
  }

  public static UpgradeSubscriptionViewModel_Factory create(
      Provider<SubscriptionDataRepository> repositoryProvider,
      Provider<BillingClientWrapper> billingClientProvider) {
    return new UpgradeSubscriptionViewModel_Factory(repositoryProvider, billingClientProvider);
  }

  /**
   * Constructs the view model directly when both dependencies are already in hand.
   */
  public static UpgradeSubscriptionViewModel newInstance(SubscriptionDataRepository repository,
      BillingClientWrapper billingClient) {
    return new UpgradeSubscriptionViewModel(repository, billingClient);
  }
}
