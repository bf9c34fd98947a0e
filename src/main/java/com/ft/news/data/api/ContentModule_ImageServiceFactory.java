/*
 * Supplies ImageService through Dagger's Factory interface, passing ContentModule.imageService a
 * builder and HostsManager taken from the providers each time get() runs.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ContentModule_ImageServiceFactory implements Factory<ImageService> {
  private final ContentModule module;
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;
  private final Provider<HostsManager> managerProvider;

  public ContentModule_ImageServiceFactory(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    // Null checks here depend on JVM assertions being enabled; without them a null is kept and
    // fails later in get().
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public ImageService get() {
    // The module's result is checked for null, so a null service becomes a NullPointerException
    // with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.imageService(retrofitBuilderProvider.get(), managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates the factory with the same three dependencies as the constructor.
   */
  public static Factory<ImageService> create(
      ContentModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<HostsManager> managerProvider) {
    return new ContentModule_ImageServiceFactory(module, retrofitBuilderProvider, managerProvider);
  }
}
