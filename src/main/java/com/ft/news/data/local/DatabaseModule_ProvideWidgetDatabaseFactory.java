/*
 * Creates a WidgetDatabase from the Application taken from the injected provider, leaving
 * construction to the singleton DatabaseModule. The factory caches nothing, so each get() calls
 * the module again, and a null database throws at once.
 */
package com.ft.news.data.local;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideWidgetDatabaseFactory implements Factory<WidgetDatabase> {
  private final Provider<Application> applicationProvider;

  private DatabaseModule_ProvideWidgetDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WidgetDatabase get() {
    return provideWidgetDatabase(applicationProvider.get());
  }

  public static DatabaseModule_ProvideWidgetDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new DatabaseModule_ProvideWidgetDatabaseFactory(applicationProvider);
  }

  /**
   * Exposed statically, so code that already holds an Application can get the database without a
   * provider.
   */
  public static WidgetDatabase provideWidgetDatabase(Application application) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWidgetDatabase(application));
  }
}
