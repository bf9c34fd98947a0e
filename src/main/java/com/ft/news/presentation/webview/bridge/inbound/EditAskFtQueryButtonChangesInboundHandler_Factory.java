/*
 * Creates EditAskFtQueryButtonChangesInboundHandler objects, each bound to the
 * FruitWebViewFragment its provider returns at construction time. The private constructor means
 * factories come from create(). get() forwards to newInstance for a new handler on every call.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditAskFtQueryButtonChangesInboundHandler_Factory implements Factory<EditAskFtQueryButtonChangesInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private EditAskFtQueryButtonChangesInboundHandler_Factory(
      Provider<FruitWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public EditAskFtQueryButtonChangesInboundHandler get() {
    // Nothing is cached here, so two get() calls give two handlers even if the provider returns
    // the same fragment both times.
    return newInstance(fragmentProvider.get());
  }

  public static EditAskFtQueryButtonChangesInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider) {
    return new EditAskFtQueryButtonChangesInboundHandler_Factory(fragmentProvider);
  }

  public static EditAskFtQueryButtonChangesInboundHandler newInstance(
      FruitWebViewFragment fragment) {
    return new EditAskFtQueryButtonChangesInboundHandler(fragment);
  }
}
