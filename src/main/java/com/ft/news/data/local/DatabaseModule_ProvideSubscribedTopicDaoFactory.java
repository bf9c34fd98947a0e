/*
 * Hands out the SubscribedTopicDao taken from an AppDatabase. On each get(), the database comes
 * from the injected provider and is passed to the singleton DatabaseModule. The result is
 * null-checked, so a missing DAO fails at injection time rather than at first use.
 */
package com.ft.news.data.local;

import com.ft.news.data.local.dao.SubscribedTopicDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideSubscribedTopicDaoFactory implements Factory<SubscribedTopicDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private DatabaseModule_ProvideSubscribedTopicDaoFactory(
      Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SubscribedTopicDao get() {
    return provideSubscribedTopicDao(appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideSubscribedTopicDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideSubscribedTopicDaoFactory(appDatabaseProvider);
  }

  public static SubscribedTopicDao provideSubscribedTopicDao(AppDatabase appDatabase) {
    // Static, so the same lookup can be made directly from a database instance without building a
    // factory.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSubscribedTopicDao(appDatabase));
  }
}
