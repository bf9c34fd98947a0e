/*
 * Supplies the Tracker for Dagger: each get call asks the context provider for a Context and
 * passes it, with the stored module, to AppModule.provideTracker. create and the constructor only
 * keep the two collaborators.
 */
package com.ft.news.app;

import android.content.Context;

import com.ft.news.domain.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideTrackerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Tracker get() {
    return provideTracker(module, contextProvider.get());
  }

  public static AppModule_ProvideTrackerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideTrackerFactory(module, contextProvider);
  }

  public static Tracker provideTracker(AppModule instance, Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so callers of get never
    // receive a null Tracker.
    return Preconditions.checkNotNullFromProvides(instance.provideTracker(context));
  }
}
