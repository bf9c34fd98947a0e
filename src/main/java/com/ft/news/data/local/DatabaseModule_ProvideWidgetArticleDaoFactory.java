/*
 * Obtains a WidgetArticleDao from a WidgetDatabase. get() asks the database provider for an
 * instance, delegates to the singleton DatabaseModule and rejects a null return.
 */
package com.ft.news.data.local;

import com.ft.news.data.local.dao.WidgetArticleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideWidgetArticleDaoFactory implements Factory<WidgetArticleDao> {
  private final Provider<WidgetDatabase> widgetDatabaseProvider;

  private DatabaseModule_ProvideWidgetArticleDaoFactory(
      Provider<WidgetDatabase> widgetDatabaseProvider) {
    this.widgetDatabaseProvider = widgetDatabaseProvider;
  }

  @Override
  public WidgetArticleDao get() {
    // The factory stores no database itself; whether repeated calls reuse one database depends
    // entirely on how the provider is scoped.
    return provideWidgetArticleDao(widgetDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideWidgetArticleDaoFactory create(
      Provider<WidgetDatabase> widgetDatabaseProvider) {
    return new DatabaseModule_ProvideWidgetArticleDaoFactory(widgetDatabaseProvider);
  }

  public static WidgetArticleDao provideWidgetArticleDao(WidgetDatabase widgetDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWidgetArticleDao(widgetDatabase));
  }
}
