/*
 * get() builds a new ContentRepo each time from the Context provider; this class keeps no instance
 * of its own.
 */
package com.ft.news.data.content;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentRepo_Factory implements Factory<ContentRepo> {
  private final Provider<Context> contextProvider;

  public ContentRepo_Factory(Provider<Context> contextProvider) {
    // Checked only when JVM assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentRepo get() {
    return new ContentRepo(contextProvider.get());
  }

  public static Factory<ContentRepo> create(Provider<Context> contextProvider) {
    return new ContentRepo_Factory(contextProvider);
  }
}
