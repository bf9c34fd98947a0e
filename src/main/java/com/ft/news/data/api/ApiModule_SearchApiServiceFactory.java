/*
 * Dagger factory that supplies a SearchApiService by passing a Retrofit builder and a HostsManager
 * to ApiModule.searchApiService. The static proxy wraps that call in
 * Preconditions.checkNotNullFromProvides, so a null from the module method fails at once instead
 * of being handed on.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_SearchApiServiceFactory implements Factory<SearchApiService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<HostsManager> managerProvider;

  private ApiModule_SearchApiServiceFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public SearchApiService get() {
    // Nothing is cached: each get() asks both providers again and calls the module method once
    // more, so any reuse of one instance has to be arranged outside this factory.
    return searchApiService(module, retrofitBuilderProvider.get(), managerProvider.get());
  }

  /**
   * create only stores its arguments; no provider is called until get().
   */
  public static ApiModule_SearchApiServiceFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    return new ApiModule_SearchApiServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }

  /**
   * Proxies {@link ApiModule#searchApiService(Retrofit.Builder, HostsManager)}.
   */
  public static SearchApiService searchApiService(ApiModule instance,
      Retrofit.Builder retrofitBuilder, HostsManager manager) {
    return Preconditions.checkNotNullFromProvides(instance.searchApiService(retrofitBuilder, manager));
  }
}
