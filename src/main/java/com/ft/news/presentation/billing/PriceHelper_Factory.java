/*
 * Supplies PriceHelper objects, which need no dependencies.
 */
package com.ft.news.presentation.billing;

import dagger.internal.Factory;

public final class PriceHelper_Factory implements Factory<PriceHelper> {
  @Override
  public PriceHelper get() {
    return newInstance();
  }

  public static PriceHelper_Factory create() {
    // Shares one factory held in a nested class and created on first use. get still builds a new
    // PriceHelper each time.
    return InstanceHolder.INSTANCE;
  }

  public static PriceHelper newInstance() {
    return new PriceHelper();
  }

  private static final class InstanceHolder {
    static final PriceHelper_Factory INSTANCE = new PriceHelper_Factory();
  }
}
