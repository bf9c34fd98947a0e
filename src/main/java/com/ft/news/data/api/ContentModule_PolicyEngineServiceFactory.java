/*
 * Supplies PolicyEngineService through Dagger's Factory interface, delegating each get() to
 * ContentModule.policyEngineService with the builder and HostsManager current in the providers.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ContentModule_PolicyEngineServiceFactory
    implements Factory<PolicyEngineService> {
  private final ContentModule module;
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;
  private final Provider<HostsManager> managerProvider;

  public ContentModule_PolicyEngineServiceFactory(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    // Assertions guard against null dependencies only when the JVM runs with assertions on.
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public PolicyEngineService get() {
    // Providers are read on every call, and a null result from policyEngineService is rejected
    // with a NullPointerException bearing this message.
    return Preconditions.checkNotNull(
        module.policyEngineService(retrofitBuilderProvider.get(), managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that returns a new factory around the given module and providers.
   */
  public static Factory<PolicyEngineService> create(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    return new ContentModule_PolicyEngineServiceFactory(
        module, retrofitBuilderProvider, managerProvider);
  }
}
