/*
 * Builds an InAppWebViewProxy by passing the InAppWebViewClient that its provider supplies to the
 * module's provideWebViewProxy. Each get() asks the client provider again and goes through the
 * static provideWebViewProxy, which other code can also call directly with its own module and
 * client.
 */
package com.ft.news.presentation.webview.inapp.dagger;

import com.ft.news.presentation.webview.inapp.InAppWebViewClient;
import com.ft.news.presentation.webview.inapp.InAppWebViewProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InAppWebViewModule_ProvideWebViewProxyFactory implements Factory<InAppWebViewProxy> {
  private final InAppWebViewModule module;

  private final Provider<InAppWebViewClient> webViewClientProvider;

  private InAppWebViewModule_ProvideWebViewProxyFactory(InAppWebViewModule module, Provider<InAppWebViewClient> webViewClientProvider) {
    this.module = module;
    this.webViewClientProvider = webViewClientProvider;
  }

  @Override
  public InAppWebViewProxy get() {
    return provideWebViewProxy(module, webViewClientProvider.get());
  }

  public static InAppWebViewModule_ProvideWebViewProxyFactory create(InAppWebViewModule module, Provider<InAppWebViewClient> webViewClientProvider) {
    return new InAppWebViewModule_ProvideWebViewProxyFactory(module, webViewClientProvider);
  }

  public static InAppWebViewProxy provideWebViewProxy(InAppWebViewModule instance, InAppWebViewClient webViewClient) {
    // Dagger's checkNotNullFromProvides throws a NullPointerException if the module method returns
    // null, so no caller ever receives a null proxy from here.
    return Preconditions.checkNotNullFromProvides(instance.provideWebViewProxy(webViewClient));
  }
}
