/*
 * Supplies AppApiService by calling the module's appApiService with a Retrofit builder and a
 * HostsManager resolved on each get(). The static helper makes the call and rejects a null result;
 * this factory keeps no cache of its own.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_AppApiServiceFactory implements Factory<AppApiService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<HostsManager> managerProvider;

  private ApiModule_AppApiServiceFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HostsManager> managerProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public AppApiService get() {
    // Both providers are resolved anew on every call, before the module method runs.
    return appApiService(module, retrofitBuilderProvider.get(), managerProvider.get());
  }

  public static ApiModule_AppApiServiceFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HostsManager> managerProvider) {
    return new ApiModule_AppApiServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }

  public static AppApiService appApiService(ApiModule instance,
      Retrofit.Builder retrofitBuilder, HostsManager manager) {
    // A null service from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.appApiService(retrofitBuilder, manager));
  }
}
