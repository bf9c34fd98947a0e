/*
 * Builds a Retrofit.Builder from the module, feeding it an OkHttpClient and a set of converter
 * factories. Each of these is drawn from its provider on every get call, while the module instance
 * is held once and reused. The static retrofit method lets callers that already hold both
 * arguments skip the providers entirely.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkingModule_RetrofitFactory implements Factory<Retrofit.Builder> {
  private final NetworkingModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * The module receives the whole set in one call, so duplicate converter factories collapse
   * before they reach it.
   */
  private final Provider<Set<Converter.Factory>> converterFactoriesProvider;

  private NetworkingModule_RetrofitFactory(
      NetworkingModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Set<Converter.Factory>> converterFactoriesProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.converterFactoriesProvider = converterFactoriesProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return retrofit(module, httpClientProvider.get(), converterFactoriesProvider.get());
  }

  public static NetworkingModule_RetrofitFactory create(
      NetworkingModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Set<Converter.Factory>> converterFactoriesProvider) {
    return new NetworkingModule_RetrofitFactory(
        module, httpClientProvider, converterFactoriesProvider);
  }

  public static Retrofit.Builder retrofit(
      NetworkingModule instance, OkHttpClient httpClient, Set<Converter.Factory> converterFactories) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // consumers never receive a null builder.
    return Preconditions.checkNotNullFromProvides(
        instance.retrofit(httpClient, converterFactories));
  }
}
