/*
 * Dagger factory for GetStructureLastModifiedDateHandler, built the same way as the one for
 * GetStructureHandler: create stores a StructureManager provider, and get resolves it and passes
 * it to newInstance, which calls the constructor.
 */
package com.ft.news.presentation.webview.bridge;

import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetStructureLastModifiedDateHandler_Factory implements Factory<GetStructureLastModifiedDateHandler> {
  private final Provider<StructureManager> mStructureManagerProvider;

  private GetStructureLastModifiedDateHandler_Factory(
      Provider<StructureManager> mStructureManagerProvider) {
    this.mStructureManagerProvider = mStructureManagerProvider;
  }

  @Override
  public GetStructureLastModifiedDateHandler get() {
    // A separate handler is made on every call, because this factory holds no instance of its own.
    return newInstance(mStructureManagerProvider.get());
  }

  public static GetStructureLastModifiedDateHandler_Factory create(Provider<StructureManager> mStructureManagerProvider) {
    return new GetStructureLastModifiedDateHandler_Factory(mStructureManagerProvider);
  }

  /**
   * Static entry point for callers that already have a StructureManager and need no provider.
   */
  public static GetStructureLastModifiedDateHandler newInstance(StructureManager mStructureManager) {
    return new GetStructureLastModifiedDateHandler(mStructureManager);
  }
}
