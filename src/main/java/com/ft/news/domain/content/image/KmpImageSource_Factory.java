/*
 * Dagger factory that builds a KmpImageSource from four providers: hosts manager, policy engine
 * helper, structure manager and images syncer. create stores the providers. Each get call reads
 * all four and passes them to newInstance in that order, and newInstance calls the constructor
 * directly.
 */
package com.ft.news.domain.content.image;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.domain.sync.ImagesSyncer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KmpImageSource_Factory implements Factory<KmpImageSource> {
  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<ImagesSyncer> imagesSyncerProvider;

  private KmpImageSource_Factory(Provider<HostsManager> hostsManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<ImagesSyncer> imagesSyncerProvider) {
    this.hostsManagerProvider = hostsManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.imagesSyncerProvider = imagesSyncerProvider;
  }

  @Override
  public KmpImageSource get() {
    // All four dependencies are fetched eagerly on each call, so every provider is invoked
    // whenever a source is built.
    return newInstance(hostsManagerProvider.get(), policyEngineHelperProvider.get(), structureManagerProvider.get(), imagesSyncerProvider.get());
  }

  public static KmpImageSource_Factory create(Provider<HostsManager> hostsManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<ImagesSyncer> imagesSyncerProvider) {
    return new KmpImageSource_Factory(hostsManagerProvider, policyEngineHelperProvider, structureManagerProvider, imagesSyncerProvider);
  }

  /**
   * Each parameter has a different type, so a change to the constructor's parameters shows up here
   * as a compile error rather than a silent mix-up.
   */
  public static KmpImageSource newInstance(HostsManager hostsManager,
      PolicyEngineHelper policyEngineHelper, StructureManager structureManager,
      ImagesSyncer imagesSyncer) {
    return new KmpImageSource(hostsManager, policyEngineHelper, structureManager, imagesSyncer);
  }
}
