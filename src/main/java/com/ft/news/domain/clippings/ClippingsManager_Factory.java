/*
 * Dagger factory that builds a ClippingsManager from a Context provider. create stores the
 * provider, and get passes its current Context to newInstance.
 */
package com.ft.news.domain.clippings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClippingsManager_Factory implements Factory<ClippingsManager> {
  private final Provider<Context> contextProvider;

  private ClippingsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ClippingsManager get() {
    // A new manager is built on each call; each instance locks only on itself, while all instances
    // share the same stored list.
    return newInstance(contextProvider.get());
  }

  public static ClippingsManager_Factory create(Provider<Context> contextProvider) {
    return new ClippingsManager_Factory(contextProvider);
  }

  public static ClippingsManager newInstance(Context context) {
    return new ClippingsManager(context);
  }
}
