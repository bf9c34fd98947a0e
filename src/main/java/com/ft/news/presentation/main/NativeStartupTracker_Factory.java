/*
 * Builds NativeStartupTracker objects: get() pulls a StructureManager from the stored provider and
 * passes it to newInstance, which runs the constructor.
 */
package com.ft.news.presentation.main;

import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NativeStartupTracker_Factory implements Factory<NativeStartupTracker> {
  private final Provider<StructureManager> structureManagerProvider;

  private NativeStartupTracker_Factory(Provider<StructureManager> structureManagerProvider) {
    this.structureManagerProvider = structureManagerProvider;
  }

  @Override
  public NativeStartupTracker get() {
    return newInstance(structureManagerProvider.get());
  }

  public static NativeStartupTracker_Factory create(
      Provider<StructureManager> structureManagerProvider) {
    return new NativeStartupTracker_Factory(structureManagerProvider);
  }

  /**
   * It is static, so a caller that already holds a StructureManager can build the tracker directly
   * without a provider. Each call returns a new object.
   */
  public static NativeStartupTracker newInstance(StructureManager structureManager) {
    return new NativeStartupTracker(structureManager);
  }
}
