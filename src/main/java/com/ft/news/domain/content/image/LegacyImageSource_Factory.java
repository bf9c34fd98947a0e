/*
 * Dagger factory for LegacyImageSource, built from a ContentRepo and an ImagesSyncer. create
 * stores both providers, and get passes their current values to newInstance, which calls the
 * constructor.
 */
package com.ft.news.domain.content.image;

import com.ft.news.data.api.ContentRepo;
import com.ft.news.domain.sync.ImagesSyncer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LegacyImageSource_Factory implements Factory<LegacyImageSource> {
  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<ImagesSyncer> imagesSyncerProvider;

  private LegacyImageSource_Factory(Provider<ContentRepo> contentRepoProvider,
      Provider<ImagesSyncer> imagesSyncerProvider) {
    this.contentRepoProvider = contentRepoProvider;
    this.imagesSyncerProvider = imagesSyncerProvider;
  }

  @Override
  public LegacyImageSource get() {
    // The ImagesSyncer is fetched eagerly here, unlike the ArticlesSyncer in
    // LegacyArticleSource_Factory, which is wrapped in a Lazy.
    return newInstance(contentRepoProvider.get(), imagesSyncerProvider.get());
  }

  public static LegacyImageSource_Factory create(Provider<ContentRepo> contentRepoProvider,
      Provider<ImagesSyncer> imagesSyncerProvider) {
    return new LegacyImageSource_Factory(contentRepoProvider, imagesSyncerProvider);
  }

  /**
   * Both arguments go straight to the constructor, in the same order as in get.
   */
  public static LegacyImageSource newInstance(ContentRepo contentRepo,
      ImagesSyncer imagesSyncer) {
    return new LegacyImageSource(contentRepo, imagesSyncer);
  }
}
