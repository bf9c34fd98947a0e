/*
 * Supplies UpdateStructurePathInboundHandler instances for Dagger from three providers: a
 * StructureManager, a CoroutineScope and a CoroutineDispatcher held as the IO dispatcher. create
 * stores the providers, and get resolves all three on each call and forwards them to newInstance,
 * which passes them to the handler's constructor in the same order.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateStructurePathInboundHandler_Factory implements Factory<UpdateStructurePathInboundHandler> {
  private final Provider<StructureManager> mStructureManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Typed only as CoroutineDispatcher, so the binding behind this provider decides which
   * dispatcher the handler receives as its IO dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private UpdateStructurePathInboundHandler_Factory(
      Provider<StructureManager> mStructureManagerProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.mStructureManagerProvider = mStructureManagerProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UpdateStructurePathInboundHandler get() {
    return newInstance(mStructureManagerProvider.get(), scopeProvider.get(), ioDispatcherProvider.get());
  }

  public static UpdateStructurePathInboundHandler_Factory create(
      Provider<StructureManager> mStructureManagerProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UpdateStructurePathInboundHandler_Factory(mStructureManagerProvider, scopeProvider, ioDispatcherProvider);
  }

  /**
   * Argument order must match the handler's constructor: manager, scope, then IO dispatcher; code
   * outside get can call this to build a handler from chosen dependencies.
   */
  public static UpdateStructurePathInboundHandler newInstance(StructureManager mStructureManager,
      CoroutineScope scope, CoroutineDispatcher ioDispatcher) {
    return new UpdateStructurePathInboundHandler(mStructureManager, scope, ioDispatcher);
  }
}
