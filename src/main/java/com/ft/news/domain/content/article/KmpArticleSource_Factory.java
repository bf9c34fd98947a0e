/*
 * Dagger factory for KmpArticleSource, which has no dependencies, so a single factory instance is
 * shared and builds a new source on each get call.
 */
package com.ft.news.domain.content.article;

import dagger.internal.Factory;

public final class KmpArticleSource_Factory implements Factory<KmpArticleSource> {
  @Override
  public KmpArticleSource get() {
    return newInstance();
  }

  public static KmpArticleSource_Factory create() {
    // Returns the shared factory in InstanceHolder, which the JVM creates on first access when it
    // initialises the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static KmpArticleSource newInstance() {
    return new KmpArticleSource();
  }

  private static final class InstanceHolder {
    static final KmpArticleSource_Factory INSTANCE = new KmpArticleSource_Factory();
  }
}
