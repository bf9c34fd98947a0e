/*
 * Dagger factory for a CustomTabsIntent. get() reads the Context provider and passes the context
 * to AppModule.customTabsIntent, and the static helper rejects a null return through
 * checkNotNullFromProvides.
 */
package com.ft.news.app;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsIntent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_CustomTabsIntentFactory implements Factory<CustomTabsIntent> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_CustomTabsIntentFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomTabsIntent get() {
    return customTabsIntent(module, contextProvider.get());
  }

  public static AppModule_CustomTabsIntentFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_CustomTabsIntentFactory(module, contextProvider);
  }

  /**
   * Static entry point that works without a factory instance; it throws instead of returning null
   * when the module method yields null.
   */
  public static CustomTabsIntent customTabsIntent(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.customTabsIntent(context));
  }
}
