/*
 * Injects two fields into an InAppWebViewFragment: injectMembers pulls an InAppWebViewProxy and an
 * InAppBrowserViewModel from their providers and assigns them through the static
 * injectWebViewProxy and injectViewModel helpers, which callers can also use one at a time.
 */
package com.ft.news.presentation.webview.inapp;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InAppWebViewFragment_MembersInjector implements MembersInjector<InAppWebViewFragment> {
  private final Provider<InAppWebViewProxy> webViewProxyProvider;

  private final Provider<InAppBrowserViewModel> viewModelProvider;

  private InAppWebViewFragment_MembersInjector(Provider<InAppWebViewProxy> webViewProxyProvider,
      Provider<InAppBrowserViewModel> viewModelProvider) {
    this.webViewProxyProvider = webViewProxyProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InAppWebViewFragment> create(
      Provider<InAppWebViewProxy> webViewProxyProvider,
      Provider<InAppBrowserViewModel> viewModelProvider) {
    return new InAppWebViewFragment_MembersInjector(webViewProxyProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(InAppWebViewFragment instance) {
    // The proxy is resolved and assigned before the view model, so if the view model provider
    // throws, the proxy field is already set.
    injectWebViewProxy(instance, webViewProxyProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectWebViewProxy(InAppWebViewFragment instance,
      InAppWebViewProxy webViewProxy) {
    // Direct field assignment requires webViewProxy and viewModel to remain non-private.
    instance.webViewProxy = webViewProxy;
  }

  public static void injectViewModel(InAppWebViewFragment instance,
      InAppBrowserViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
