/*
 * Supplies ImageService from the module using a Retrofit builder and a HostsManager. Every get()
 * resolves both providers and defers to the static helper, which calls the module method and
 * rejects a null service.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ImageServiceFactory implements Factory<ImageService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<HostsManager> managerProvider;

  private ApiModule_ImageServiceFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HostsManager> managerProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public ImageService get() {
    // The builder and hosts manager are passed in the order the module method declares.
    return imageService(module, retrofitBuilderProvider.get(), managerProvider.get());
  }

  public static ApiModule_ImageServiceFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HostsManager> managerProvider) {
    return new ApiModule_ImageServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }

  public static ImageService imageService(ApiModule instance, Retrofit.Builder retrofitBuilder,
      HostsManager manager) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.imageService(retrofitBuilder, manager));
  }
}
