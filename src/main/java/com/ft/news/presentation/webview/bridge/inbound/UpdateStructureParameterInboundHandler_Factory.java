/*
 * Builds UpdateStructureParameterInboundHandler objects for Dagger: create wraps a
 * StructureManager provider, and each get call pulls a StructureManager from it and passes it to
 * newInstance, which calls the handler's constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateStructureParameterInboundHandler_Factory implements Factory<UpdateStructureParameterInboundHandler> {
  private final Provider<StructureManager> mStructureManagerProvider;

  private UpdateStructureParameterInboundHandler_Factory(
      Provider<StructureManager> mStructureManagerProvider) {
    this.mStructureManagerProvider = mStructureManagerProvider;
  }

  @Override
  public UpdateStructureParameterInboundHandler get() {
    // A fresh handler is constructed on every call, and the provider is queried each time, so
    // whether handlers share one StructureManager is decided by that provider.
    return newInstance(mStructureManagerProvider.get());
  }

  public static UpdateStructureParameterInboundHandler_Factory create(
      Provider<StructureManager> mStructureManagerProvider) {
    return new UpdateStructureParameterInboundHandler_Factory(mStructureManagerProvider);
  }

  public static UpdateStructureParameterInboundHandler newInstance(StructureManager mStructureManager) {
    return new UpdateStructureParameterInboundHandler(mStructureManager);
  }
}
