/*
 * Supplies MethodeImagesSyncer instances for dependency injection. The constructor keeps six
 * providers, and each get call asks every one for a value and passes them to the syncer's
 * constructor, so this factory builds a new syncer per call. create is a static shortcut to the
 * constructor.
 */
package com.ft.news.domain.sync;

import android.content.Context;

import com.ft.news.data.content.ContentRepo;
import com.ft.news.data.content.ImageService;
import com.ft.news.domain.notifications.core.NotificationsHelper;
import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MethodeImagesSyncer_Factory implements Factory<MethodeImagesSyncer> {
  private final Provider<NotificationsHelper> notificationHelperProvider;
  private final Provider<StructureManager> structureManagerProvider;
  private final Provider<ContentRepo> contentRepoProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SyncSettingsHelper> syncSettingsHelperProvider;
  private final Provider<ImageService> imageServiceProvider;

  public MethodeImagesSyncer_Factory(
      Provider<NotificationsHelper> notificationHelperProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<ContentRepo> contentRepoProvider,
      Provider<Context> contextProvider,
      Provider<SyncSettingsHelper> syncSettingsHelperProvider,
      Provider<ImageService> imageServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, when get calls it.
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
    assert structureManagerProvider != null;
    this.structureManagerProvider = structureManagerProvider;
    assert contentRepoProvider != null;
    this.contentRepoProvider = contentRepoProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert syncSettingsHelperProvider != null;
    this.syncSettingsHelperProvider = syncSettingsHelperProvider;
    assert imageServiceProvider != null;
    this.imageServiceProvider = imageServiceProvider;
  }

  @Override
  public MethodeImagesSyncer get() {
    // Argument order must match the MethodeImagesSyncer constructor, which takes the Context
    // fourth, between ContentRepo and SyncSettingsHelper.
    return new MethodeImagesSyncer(
        notificationHelperProvider.get(),
        structureManagerProvider.get(),
        contentRepoProvider.get(),
        contextProvider.get(),
        syncSettingsHelperProvider.get(),
        imageServiceProvider.get());
  }

  /**
   * Same as calling the constructor, but typed as the Factory interface.
   */
  public static Factory<MethodeImagesSyncer> create(
      Provider<NotificationsHelper> notificationHelperProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<ContentRepo> contentRepoProvider,
      Provider<Context> contextProvider,
      Provider<SyncSettingsHelper> syncSettingsHelperProvider,
      Provider<ImageService> imageServiceProvider) {
    return new MethodeImagesSyncer_Factory(
        notificationHelperProvider,
        structureManagerProvider,
        contentRepoProvider,
        contextProvider,
        syncSettingsHelperProvider,
        imageServiceProvider);
  }
}
