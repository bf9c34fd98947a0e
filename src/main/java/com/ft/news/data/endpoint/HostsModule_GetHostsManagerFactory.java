/*
 * Adapts HostsModule.getHostsManager() to a Dagger Factory so the object graph can ask for a
 * HostsManager. Every get() call goes back to the module, and nothing is cached here.
 */
package com.ft.news.data.endpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostsModule_GetHostsManagerFactory implements Factory<HostsManager> {
  private final HostsModule module;

  public HostsModule_GetHostsManagerFactory(HostsModule module) {
    this.module = module;
  }

  @Override
  public HostsManager get() {
    return getHostsManager(module);
  }

  public static HostsModule_GetHostsManagerFactory create(HostsModule module) {
    return new HostsModule_GetHostsManagerFactory(module);
  }

  public static HostsManager getHostsManager(HostsModule instance) {
    // Throws NullPointerException with this message if the module returns null, because the
    // provider is not marked nullable.
    return Preconditions.checkNotNull(
        instance.getHostsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
