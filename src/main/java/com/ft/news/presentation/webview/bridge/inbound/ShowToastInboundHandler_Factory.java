/*
 * Builds ShowToastInboundHandler instances for Dagger from a Fragment provider and a Context
 * provider. get reads both providers and hands the values to newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.Context;
import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShowToastInboundHandler_Factory implements Factory<ShowToastInboundHandler> {
  /**
   * Typed as the general androidx Fragment, not FruitWebViewFragment as in the other handlers
   * here, so any Fragment binding satisfies it.
   */
  private final Provider<Fragment> fragmentProvider;

  private final Provider<Context> contextProvider;

  private ShowToastInboundHandler_Factory(Provider<Fragment> fragmentProvider, Provider<Context> contextProvider) {
    this.fragmentProvider = fragmentProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShowToastInboundHandler get() {
    // Builds a new handler each call, with the fragment passed before the context.
    return newInstance(fragmentProvider.get(), contextProvider.get());
  }

  public static ShowToastInboundHandler_Factory create(Provider<Fragment> fragmentProvider, Provider<Context> contextProvider) {
    return new ShowToastInboundHandler_Factory(fragmentProvider, contextProvider);
  }

  public static ShowToastInboundHandler newInstance(Fragment fragment, Context context) {
    return new ShowToastInboundHandler(fragment, context);
  }
}
