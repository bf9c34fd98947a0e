/*
 * Supplies ContentRedirectResolverService from the module, which needs only a Retrofit builder.
 * Each get() resolves the builder and calls the static helper, which invokes the module method and
 * throws if it returns null; no result is cached here.
 */
package com.ft.news.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ContentRedirectResolverServiceFactory implements Factory<ContentRedirectResolverService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private ApiModule_ContentRedirectResolverServiceFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public ContentRedirectResolverService get() {
    // The module instance is passed explicitly because its method is not static.
    return contentRedirectResolverService(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ContentRedirectResolverServiceFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ContentRedirectResolverServiceFactory(module, retrofitBuilderProvider);
  }

  public static ContentRedirectResolverService contentRedirectResolverService(ApiModule instance,
      Retrofit.Builder retrofitBuilder) {
    // A null result raises NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.contentRedirectResolverService(retrofitBuilder));
  }
}
