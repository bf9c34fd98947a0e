/*
 * Dagger factory for LegacyArticleSource, built from a ContentRepo and an ArticlesSyncer. The
 * repository is fetched eagerly on each get call. The syncer is handed over as a Lazy, and
 * newInstance passes both values to the constructor.
 */
package com.ft.news.domain.content.article;

import com.ft.news.data.api.ContentRepo;
import com.ft.news.domain.sync.ArticlesSyncer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LegacyArticleSource_Factory implements Factory<LegacyArticleSource> {
  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<ArticlesSyncer> articlesSyncerProvider;

  private LegacyArticleSource_Factory(Provider<ContentRepo> contentRepoProvider,
      Provider<ArticlesSyncer> articlesSyncerProvider) {
    this.contentRepoProvider = contentRepoProvider;
    this.articlesSyncerProvider = articlesSyncerProvider;
  }

  @Override
  public LegacyArticleSource get() {
    // DoubleCheck.lazy wraps the provider, so the ArticlesSyncer is first requested when the
    // source calls get on the Lazy, and that same instance is returned on later calls. Each source
    // built here gets its own Lazy.
    return newInstance(contentRepoProvider.get(), DoubleCheck.lazy(articlesSyncerProvider));
  }

  public static LegacyArticleSource_Factory create(Provider<ContentRepo> contentRepoProvider,
      Provider<ArticlesSyncer> articlesSyncerProvider) {
    return new LegacyArticleSource_Factory(contentRepoProvider, articlesSyncerProvider);
  }

  public static LegacyArticleSource newInstance(ContentRepo contentRepo,
      Lazy<ArticlesSyncer> articlesSyncer) {
    return new LegacyArticleSource(contentRepo, articlesSyncer);
  }
}
