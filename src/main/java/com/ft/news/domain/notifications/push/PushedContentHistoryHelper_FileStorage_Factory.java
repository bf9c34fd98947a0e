/*
 * Supplies the nested PushedContentHistoryHelper.FileStorage type for dependency injection along
 * the same provider-to-constructor path: create stores a Context provider, and get resolves it on
 * each call.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushedContentHistoryHelper_FileStorage_Factory
    implements Factory<PushedContentHistoryHelper.FileStorage> {
  private final Provider<Context> contextProvider;

  private PushedContentHistoryHelper_FileStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushedContentHistoryHelper.FileStorage get() {
    return newInstance(contextProvider.get());
  }

  public static PushedContentHistoryHelper_FileStorage_Factory create(
      Provider<Context> contextProvider) {
    return new PushedContentHistoryHelper_FileStorage_Factory(contextProvider);
  }

  /**
   * This static entry point skips the provider, so a caller that already holds a Context can build
   * a FileStorage directly.
   */
  public static PushedContentHistoryHelper.FileStorage newInstance(Context context) {
    return new PushedContentHistoryHelper.FileStorage(context);
  }
}
