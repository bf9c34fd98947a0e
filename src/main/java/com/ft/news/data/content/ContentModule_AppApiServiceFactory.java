/*
 * Supplies AppApiService by calling ContentModule.appApiService with the current values of its
 * Retrofit.Builder and HostsManager providers. get() keeps no instance, so every call builds a new
 * service, and a null result from the module is rejected with the message shown.
 */
package com.ft.news.data.content;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ContentModule_AppApiServiceFactory implements Factory<AppApiService> {
  private final ContentModule module;
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;
  private final Provider<HostsManager> managerProvider;

  public ContentModule_AppApiServiceFactory(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    // assert statements run only when the JVM enables assertions; otherwise a null argument is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public AppApiService get() {
    return Preconditions.checkNotNull(
        module.appApiService(retrofitBuilderProvider.get(), managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppApiService> create(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    return new ContentModule_AppApiServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }
}
