/*
 * Builds a ContentRepo from a Context; create stores the provider, and each get() resolves it and
 * constructs a new repo through newInstance.
 */
package com.ft.news.data.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContentRepo_Factory implements Factory<ContentRepo> {
  private final Provider<Context> contextProvider;

  private ContentRepo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentRepo get() {
    return newInstance(contextProvider.get());
  }

  public static ContentRepo_Factory create(Provider<Context> contextProvider) {
    return new ContentRepo_Factory(contextProvider);
  }

  public static ContentRepo newInstance(Context context) {
    return new ContentRepo(context);
  }
}
