/*
 * Dagger factory for PlayBillingClientFactory. Unlike the instance-based module factories, it
 * calls the singleton BillingClientModule.INSTANCE, so it stores no module object. get() reads the
 * Context provider and passes the context through the static helper, which throws if the module
 * returns null.
 */
package com.ft.news.app;

import android.content.Context;

import com.ft.news.domain.billing.PlayBillingClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BillingClientModule_ProvidePlayBillingClientFactoryFactory implements Factory<PlayBillingClientFactory> {
  private final Provider<Context> contextProvider;

  private BillingClientModule_ProvidePlayBillingClientFactoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayBillingClientFactory get() {
    return providePlayBillingClientFactory(contextProvider.get());
  }

  public static BillingClientModule_ProvidePlayBillingClientFactoryFactory create(
      Provider<Context> contextProvider) {
    return new BillingClientModule_ProvidePlayBillingClientFactoryFactory(contextProvider);
  }

  /**
   * Static form that works without a factory; the context goes straight to the module.
   */
  public static PlayBillingClientFactory providePlayBillingClientFactory(Context context) {
    return Preconditions.checkNotNullFromProvides(BillingClientModule.INSTANCE.providePlayBillingClientFactory(context));
  }
}
