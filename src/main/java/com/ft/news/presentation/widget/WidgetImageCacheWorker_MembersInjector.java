/*
 * Supplies a WidgetImageCacheWorker with its image cache. Each injectMembers call fetches one
 * cache from the provider bound at create() and assigns it to the worker's field through
 * injectImageCache. That setter can also be called alone to set the field directly.
 */
package com.ft.news.presentation.widget;

import com.ft.news.presentation.widget.domain.repository.WidgetImageCache;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetImageCacheWorker_MembersInjector implements MembersInjector<WidgetImageCacheWorker> {
  private final Provider<WidgetImageCache> imageCacheProvider;

  private WidgetImageCacheWorker_MembersInjector(Provider<WidgetImageCache> imageCacheProvider) {
    this.imageCacheProvider = imageCacheProvider;
  }

  @Override
  public void injectMembers(WidgetImageCacheWorker instance) {
    injectImageCache(instance, imageCacheProvider.get());
  }

  public static MembersInjector<WidgetImageCacheWorker> create(
      Provider<WidgetImageCache> imageCacheProvider) {
    return new WidgetImageCacheWorker_MembersInjector(imageCacheProvider);
  }

  public static void injectImageCache(WidgetImageCacheWorker instance,
      WidgetImageCache imageCache) {
    instance.imageCache = imageCache;
  }
}
