/*
 * Supplies AppApiService through Dagger's Factory interface by handing ContentModule.appApiService
 * a builder and HostsManager taken from its providers on each get().
 */
package com.ft.news.data.api;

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
    // These asserts only run when JVM assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public AppApiService get() {
    // A null from appApiService fails here with a NullPointerException carrying the message below,
    // and an unset endpoint arrives as the wrapped RuntimeException.
    return Preconditions.checkNotNull(
        module.appApiService(retrofitBuilderProvider.get(), managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for building this factory; it only calls the constructor.
   */
  public static Factory<AppApiService> create(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    return new ContentModule_AppApiServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }
}
