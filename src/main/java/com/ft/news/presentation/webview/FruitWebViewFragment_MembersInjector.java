/*
 * Sets FruitWebViewFragment's six injected fields. create() keeps one provider per field. Each
 * call to injectMembers() calls get() once on each provider and passes the value to a static
 * setter, which assigns the matching field directly. The setters can also be used alone to set a
 * single field. Because another class writes these fields, they cannot be private.
 */
package com.ft.news.presentation.webview;

import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import com.ft.news.data.dagger.DataComponent;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.presentation.bridge.WrapperBridge;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds one provider per injected field; the providers are final and never replaced after
 * construction.
 */
public final class FruitWebViewFragment_MembersInjector implements MembersInjector<FruitWebViewFragment> {
  private final Provider<ViewModelProvider.Factory> viewmodelFactoryProvider;

  private final Provider<WebView> mWebViewProvider;

  private final Provider<WrapperBridge> mWrapperBridgeProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<String> mUserAgentProvider;

  /**
   * Private, so instances come only from create().
   */
  private FruitWebViewFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewmodelFactoryProvider,
      Provider<WebView> mWebViewProvider,
      Provider<WrapperBridge> mWrapperBridgeProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<String> mUserAgentProvider) {
    this.viewmodelFactoryProvider = viewmodelFactoryProvider;
    this.mWebViewProvider = mWebViewProvider;
    this.mWrapperBridgeProvider = mWrapperBridgeProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.mUserAgentProvider = mUserAgentProvider;
  }

  @Override
  public void injectMembers(FruitWebViewFragment instance) {
    // Providers are read in declaration order, with one get() each. Whether that yields a new or a
    // shared object is up to each provider.
    injectViewmodelFactory(instance, viewmodelFactoryProvider.get());
    injectMWebView(instance, mWebViewProvider.get());
    injectMWrapperBridge(instance, mWrapperBridgeProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectMUserAgent(instance, mUserAgentProvider.get());
  }

  public static MembersInjector<FruitWebViewFragment> create(
      Provider<ViewModelProvider.Factory> viewmodelFactoryProvider,
      Provider<WebView> mWebViewProvider,
      Provider<WrapperBridge> mWrapperBridgeProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<String> mUserAgentProvider) {
    return new FruitWebViewFragment_MembersInjector(viewmodelFactoryProvider, mWebViewProvider, mWrapperBridgeProvider, scopeProvider, mainDispatcherProvider, mUserAgentProvider);
  }

  public static void injectViewmodelFactory(FruitWebViewFragment instance,
      ViewModelProvider.Factory viewmodelFactory) {
    // Plain assignment with no check, so whatever the provider returned is stored as is.
    instance.viewmodelFactory = viewmodelFactory;
  }

  public static void injectMWebView(FruitWebViewFragment instance, WebView mWebView) {
    instance.mWebView = mWebView;
  }

  public static void injectMWrapperBridge(FruitWebViewFragment instance,
      WrapperBridge mWrapperBridge) {
    instance.mWrapperBridge = mWrapperBridge;
  }

  public static void injectScope(FruitWebViewFragment instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The MainDispatcher qualifier tells which CoroutineDispatcher binding this setter receives,
   * since the type alone does not tell dispatchers apart.
   */
  @MainDispatcher
  public static void injectMainDispatcher(FruitWebViewFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  /**
   * The WebViewUserAgent qualifier picks out the String binding used as the user agent, since the
   * String type alone says nothing about which value is meant.
   */
  @DataComponent.WebViewUserAgent
  public static void injectMUserAgent(FruitWebViewFragment instance, String mUserAgent) {
    instance.mUserAgent = mUserAgent;
  }
}
