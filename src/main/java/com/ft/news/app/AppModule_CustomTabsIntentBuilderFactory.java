/*
 * Dagger factory that supplies a CustomTabsServiceConnection by calling
 * AppModule.customTabsIntentBuilder with a Context taken from its provider. get() resolves the
 * context and hands it to the static method, which throws instead of returning null when the
 * module yields null.
 */
package com.ft.news.app;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsServiceConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_CustomTabsIntentBuilderFactory implements Factory<CustomTabsServiceConnection> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_CustomTabsIntentBuilderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomTabsServiceConnection get() {
    // Each get() call reads the context provider and calls the module method again.
    return customTabsIntentBuilder(module, contextProvider.get());
  }

  public static AppModule_CustomTabsIntentBuilderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_CustomTabsIntentBuilderFactory(module, contextProvider);
  }

  public static CustomTabsServiceConnection customTabsIntentBuilder(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.customTabsIntentBuilder(context));
  }
}
