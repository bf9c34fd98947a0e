/*
 * Dagger factory that builds a StructureDownloader around an AppApiService, which it resolves from
 * its single provider.
 */
package com.ft.news.domain.structure;

import com.ft.news.data.api.AppApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StructureDownloader_Factory implements Factory<StructureDownloader> {
  private final Provider<AppApiService> appApiServiceProvider;

  private StructureDownloader_Factory(Provider<AppApiService> appApiServiceProvider) {
    this.appApiServiceProvider = appApiServiceProvider;
  }

  @Override
  public StructureDownloader get() {
    // The provider is asked again on every call, so each get() makes a new downloader around
    // whatever service the binding supplies then.
    return newInstance(appApiServiceProvider.get());
  }

  /**
   * Each call makes a new factory holding the provider itself, not a resolved service.
   */
  public static StructureDownloader_Factory create(Provider<AppApiService> appApiServiceProvider) {
    return new StructureDownloader_Factory(appApiServiceProvider);
  }

  public static StructureDownloader newInstance(AppApiService appApiService) {
    return new StructureDownloader(appApiService);
  }
}
