/*
 * Builds UpdateClippingsInboundHandler instances for Dagger, handing each one the ClippingsManager
 * taken from its provider.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.clippings.ClippingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateClippingsInboundHandler_Factory implements Factory<UpdateClippingsInboundHandler> {
  private final Provider<ClippingsManager> mClippingsManagerProvider;

  private UpdateClippingsInboundHandler_Factory(Provider<ClippingsManager> mClippingsManagerProvider) {
    this.mClippingsManagerProvider = mClippingsManagerProvider;
  }

  @Override
  public UpdateClippingsInboundHandler get() {
    // Each call reads the provider and returns a new handler; whether the ClippingsManager is
    // shared between handlers depends on its binding.
    return newInstance(mClippingsManagerProvider.get());
  }

  public static UpdateClippingsInboundHandler_Factory create(Provider<ClippingsManager> mClippingsManagerProvider) {
    return new UpdateClippingsInboundHandler_Factory(mClippingsManagerProvider);
  }

  public static UpdateClippingsInboundHandler newInstance(ClippingsManager mClippingsManager) {
    return new UpdateClippingsInboundHandler(mClippingsManager);
  }
}
