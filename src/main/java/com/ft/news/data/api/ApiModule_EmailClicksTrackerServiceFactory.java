/*
 * Supplies EmailClicksTrackerService by asking the module to build it from a Retrofit builder.
 * get() resolves the builder on each call and routes through the static helper, which throws when
 * the module returns null.
 */
package com.ft.news.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_EmailClicksTrackerServiceFactory implements Factory<EmailClicksTrackerService> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private ApiModule_EmailClicksTrackerServiceFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public EmailClicksTrackerService get() {
    // No caching: every call resolves a builder and runs the module method again.
    return emailClicksTrackerService(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_EmailClicksTrackerServiceFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_EmailClicksTrackerServiceFactory(module, retrofitBuilderProvider);
  }

  public static EmailClicksTrackerService emailClicksTrackerService(ApiModule instance,
      Retrofit.Builder retrofitBuilder) {
    // Null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.emailClicksTrackerService(retrofitBuilder));
  }
}
