/*
 * Dagger factory for ElectionWidgetConfigBridge, which needs no dependencies; get() and
 * newInstance() each build a new bridge, while create() always returns one shared factory.
 */
package com.ft.news.domain.structure;

import dagger.internal.Factory;

public final class ElectionWidgetConfigBridge_Factory implements Factory<ElectionWidgetConfigBridge> {
  @Override
  public ElectionWidgetConfigBridge get() {
    return newInstance();
  }

  public static ElectionWidgetConfigBridge_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ElectionWidgetConfigBridge newInstance() {
    return new ElectionWidgetConfigBridge();
  }

  /**
   * The holder class is initialised only on first access, so the shared factory is created lazily.
   */
  private static final class InstanceHolder {
    static final ElectionWidgetConfigBridge_Factory INSTANCE = new ElectionWidgetConfigBridge_Factory();
  }
}
