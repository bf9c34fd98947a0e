/*
 * Dagger factory for GetStructureHandler. create keeps a StructureManager provider, get asks it
 * for a StructureManager and passes it to newInstance, and newInstance calls the handler's
 * constructor directly.
 */
package com.ft.news.presentation.webview.bridge;

import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetStructureHandler_Factory implements Factory<GetStructureHandler> {
  private final Provider<StructureManager> mStructureManagerProvider;

  private GetStructureHandler_Factory(Provider<StructureManager> mStructureManagerProvider) {
    this.mStructureManagerProvider = mStructureManagerProvider;
  }

  @Override
  public GetStructureHandler get() {
    // Each call yields a new handler and consults the provider again, so whether the
    // StructureManager is shared depends on how that provider is bound.
    return newInstance(mStructureManagerProvider.get());
  }

  public static GetStructureHandler_Factory create(
      Provider<StructureManager> mStructureManagerProvider) {
    return new GetStructureHandler_Factory(mStructureManagerProvider);
  }

  public static GetStructureHandler newInstance(StructureManager mStructureManager) {
    return new GetStructureHandler(mStructureManager);
  }
}
