/*
 * Dagger factory for SubscriptionPricingHelper, whose only dependency is a PriceHelper. create
 * keeps the provider, and get pulls a PriceHelper from it and passes it to newInstance, which
 * calls the constructor.
 */
package com.ft.news.domain.billing;

import com.ft.news.presentation.billing.PriceHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionPricingHelper_Factory implements Factory<SubscriptionPricingHelper> {
  private final Provider<PriceHelper> priceHelperProvider;

  private SubscriptionPricingHelper_Factory(Provider<PriceHelper> priceHelperProvider) {
    this.priceHelperProvider = priceHelperProvider;
  }

  @Override
  public SubscriptionPricingHelper get() {
    // A new helper is built on every call, using whatever PriceHelper the provider returns at that
    // moment.
    return newInstance(priceHelperProvider.get());
  }

  public static SubscriptionPricingHelper_Factory create(
      Provider<PriceHelper> priceHelperProvider) {
    return new SubscriptionPricingHelper_Factory(priceHelperProvider);
  }

  public static SubscriptionPricingHelper newInstance(PriceHelper priceHelper) {
    return new SubscriptionPricingHelper(priceHelper);
  }
}
