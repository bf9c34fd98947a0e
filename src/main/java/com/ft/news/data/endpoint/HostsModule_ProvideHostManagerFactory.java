/*
 * Produces a HostsManager by passing the current debug-build flag to the HostsModule instance
 * given at creation. The flag is read from its provider on every get(), and a null manager from
 * the module fails immediately instead of being injected.
 */
package com.ft.news.data.endpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HostsModule_ProvideHostManagerFactory implements Factory<HostsManager> {
  private final HostsModule module;

  private final Provider<Boolean> isDebugBuildProvider;

  private HostsModule_ProvideHostManagerFactory(HostsModule module,
      Provider<Boolean> isDebugBuildProvider) {
    this.module = module;
    this.isDebugBuildProvider = isDebugBuildProvider;
  }

  @Override
  public HostsManager get() {
    // The Boolean from the provider is unboxed here, so a null flag would throw before the module
    // is called.
    return provideHostManager(module, isDebugBuildProvider.get());
  }

  public static HostsModule_ProvideHostManagerFactory create(HostsModule module,
      Provider<Boolean> isDebugBuildProvider) {
    return new HostsModule_ProvideHostManagerFactory(module, isDebugBuildProvider);
  }

  public static HostsManager provideHostManager(HostsModule instance, boolean isDebugBuild) {
    return Preconditions.checkNotNullFromProvides(instance.provideHostManager(isDebugBuild));
  }
}
