/*
 * Creates DefaultPlayBillingClientFactory objects for Dagger from a Context provider. get reads
 * the provider and builds a new object on each call, and newInstance does the same from a plain
 * Context.
 */
package com.ft.news.presentation.billing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultPlayBillingClientFactory_Factory implements Factory<DefaultPlayBillingClientFactory> {
  private final Provider<Context> contextProvider;

  /**
   * Private so construction goes only through create.
   */
  private DefaultPlayBillingClientFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultPlayBillingClientFactory get() {
    return newInstance(contextProvider.get());
  }

  public static DefaultPlayBillingClientFactory_Factory create(Provider<Context> contextProvider) {
    return new DefaultPlayBillingClientFactory_Factory(contextProvider);
  }

  public static DefaultPlayBillingClientFactory newInstance(Context context) {
    return new DefaultPlayBillingClientFactory(context);
  }
}
