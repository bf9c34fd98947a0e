/*
 * Exposes WebviewModule's wrapperBridge method as a Factory of WrapperBridge. create stores the
 * module and four providers; get resolves a WebView, a CoroutineScope and two CoroutineDispatcher
 * values, then the static wrapperBridge helper passes them to the module and null-checks what
 * comes back.
 */
package com.ft.news.presentation.webview.di;

import android.webkit.WebView;

import com.ft.news.presentation.bridge.WrapperBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class WebviewModule_WrapperBridgeFactory implements Factory<WrapperBridge> {
  private final WebviewModule module;

  private final Provider<WebView> webViewProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Two providers share the CoroutineDispatcher type, so only their position tells main from
   * default; swapping them in create or get would silently exchange the dispatchers.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private WebviewModule_WrapperBridgeFactory(WebviewModule module,
      Provider<WebView> webViewProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.module = module;
    this.webViewProvider = webViewProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public WrapperBridge get() {
    // Arguments go as webView, scope, main dispatcher, default dispatcher, matching the module
    // method's parameter order.
    return wrapperBridge(module, webViewProvider.get(), scopeProvider.get(), mainDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static WebviewModule_WrapperBridgeFactory create(WebviewModule module,
      Provider<WebView> webViewProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new WebviewModule_WrapperBridgeFactory(module, webViewProvider, scopeProvider, mainDispatcherProvider, defaultDispatcherProvider);
  }

  public static WrapperBridge wrapperBridge(WebviewModule instance, WebView webView,
      CoroutineScope scope, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    // A null bridge from the module throws a NullPointerException here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.wrapperBridge(webView, scope, mainDispatcher, defaultDispatcher));
  }
}
