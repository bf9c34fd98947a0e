/*
 * Supplies AppStartInboundHandler objects to Dagger from four stored providers: a
 * FruitWebViewFragment, a Context, a CoroutineScope and a main CoroutineDispatcher. create records
 * the providers, get resolves all of them, and newInstance passes the values straight to the
 * handler constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.Context;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppStartInboundHandler_Factory implements Factory<AppStartInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Private, so instances come only through create.
   */
  private AppStartInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider, Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.fragmentProvider = fragmentProvider;
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AppStartInboundHandler get() {
    // Java evaluates the arguments left to right, so the fragment provider is resolved first and
    // the dispatcher last; a new handler is built on every call.
    return newInstance(fragmentProvider.get(), contextProvider.get(), scopeProvider.get(), mainDispatcherProvider.get());
  }

  public static AppStartInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider, Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AppStartInboundHandler_Factory(fragmentProvider, contextProvider, scopeProvider, mainDispatcherProvider);
  }

  /**
   * Static, so the handler can also be built from values already in hand without any providers.
   */
  public static AppStartInboundHandler newInstance(FruitWebViewFragment fragment, Context context, CoroutineScope scope, CoroutineDispatcher mainDispatcher) {
    return new AppStartInboundHandler(fragment, context, scope, mainDispatcher);
  }
}
