/*
 * Dagger factory that builds an EditionSyncer whose only dependency is a StructureManager resolved
 * from its provider.
 */
package com.ft.news.domain.sync;

import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditionSyncer_Factory implements Factory<EditionSyncer> {
  private final Provider<StructureManager> structureManagerProvider;

  private EditionSyncer_Factory(Provider<StructureManager> structureManagerProvider) {
    this.structureManagerProvider = structureManagerProvider;
  }

  @Override
  public EditionSyncer get() {
    // The provider is resolved on every call, so each get() makes a new syncer; it shares the
    // StructureManager only if that binding is scoped.
    return newInstance(structureManagerProvider.get());
  }

  /**
   * Returns a new factory on each call; it keeps the provider, not a resolved manager.
   */
  public static EditionSyncer_Factory create(Provider<StructureManager> structureManagerProvider) {
    return new EditionSyncer_Factory(structureManagerProvider);
  }

  public static EditionSyncer newInstance(StructureManager structureManager) {
    return new EditionSyncer(structureManager);
  }
}
