/*
 * Builds ImagesSyncer objects from seven providers: create stores them, and each get call asks
 * every provider for a value and passes the results to newInstance, which calls the ImagesSyncer
 * constructor. Nothing is cached here, so whether two get calls share dependencies depends only on
 * what the providers return.
 */
package com.ft.news.domain.sync;

import android.content.Context;

import com.ft.news.data.api.ContentRepo;
import com.ft.news.data.api.ImageService;
import com.ft.news.domain.sync.SyncSettingsHelper;
import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ImagesSyncer_Factory implements Factory<ImagesSyncer> {
  /**
   * All seven providers are held for the factory's lifetime and queried again on every get.
   */
  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SyncSettingsHelper> syncSettingsHelperProvider;

  private final Provider<ImageService> imageServiceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private so that instances come only from create; every field is final and set once here.
   */
  private ImagesSyncer_Factory(Provider<StructureManager> structureManagerProvider,
      Provider<ContentRepo> contentRepoProvider, Provider<Context> contextProvider,
      Provider<SyncSettingsHelper> syncSettingsHelperProvider,
      Provider<ImageService> imageServiceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.structureManagerProvider = structureManagerProvider;
    this.contentRepoProvider = contentRepoProvider;
    this.contextProvider = contextProvider;
    this.syncSettingsHelperProvider = syncSettingsHelperProvider;
    this.imageServiceProvider = imageServiceProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ImagesSyncer get() {
    // Each provider is queried once per call, in constructor parameter order, and the values go
    // straight into newInstance, so every call builds a new ImagesSyncer.
    return newInstance(structureManagerProvider.get(), contentRepoProvider.get(), contextProvider.get(), syncSettingsHelperProvider.get(), imageServiceProvider.get(), scopeProvider.get(), ioDispatcherProvider.get());
  }

  public static ImagesSyncer_Factory create(Provider<StructureManager> structureManagerProvider,
      Provider<ContentRepo> contentRepoProvider, Provider<Context> contextProvider,
      Provider<SyncSettingsHelper> syncSettingsHelperProvider,
      Provider<ImageService> imageServiceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ImagesSyncer_Factory(structureManagerProvider, contentRepoProvider, contextProvider, syncSettingsHelperProvider, imageServiceProvider, scopeProvider, ioDispatcherProvider);
  }

  /**
   * Lets callers that already hold the dependencies build an ImagesSyncer without any providers;
   * it adds no checks, so a null argument reaches the constructor unchanged.
   */
  public static ImagesSyncer newInstance(StructureManager structureManager, ContentRepo contentRepo,
      Context context, SyncSettingsHelper syncSettingsHelper, ImageService imageService,
      CoroutineScope scope, CoroutineDispatcher ioDispatcher) {
    return new ImagesSyncer(structureManager, contentRepo, context, syncSettingsHelper, imageService, scope, ioDispatcher);
  }
}
