/*
 * Supplies PolicyEngineService by calling the module with a Retrofit builder and a HostsManager.
 * create only stores the providers; each get() resolves both, then the static helper invokes the
 * module method and refuses a null result. This factory does not remember what it returned.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_PolicyEngineServiceFactory implements Factory<PolicyEngineService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<HostsManager> managerProvider;

  private ApiModule_PolicyEngineServiceFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HostsManager> managerProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public PolicyEngineService get() {
    // Each call fetches fresh values from both providers before building.
    return policyEngineService(module, retrofitBuilderProvider.get(), managerProvider.get());
  }

  public static ApiModule_PolicyEngineServiceFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HostsManager> managerProvider) {
    return new ApiModule_PolicyEngineServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }

  public static PolicyEngineService policyEngineService(ApiModule instance,
      Retrofit.Builder retrofitBuilder, HostsManager manager) {
    // A null service from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.policyEngineService(retrofitBuilder, manager));
  }
}
