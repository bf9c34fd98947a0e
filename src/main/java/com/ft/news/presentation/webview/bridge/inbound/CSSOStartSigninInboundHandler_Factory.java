/*
 * Builds CSSOStartSigninInboundHandler objects in two steps. First newInstance runs the
 * constructor with the fragment, then get() sets the handler's web link opener field through the
 * members injector. Factories come only from create(), because the constructor is private. Each
 * get() call asks both providers again and returns a newly constructed handler.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.app.ExternalWebLinkOpener;
import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CSSOStartSigninInboundHandler_Factory implements Factory<CSSOStartSigninInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private final Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider;

  private CSSOStartSigninInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider,
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider) {
    this.fragmentProvider = fragmentProvider;
    this.mExternalWebLinkOpenerProvider = mExternalWebLinkOpenerProvider;
  }

  @Override
  public CSSOStartSigninInboundHandler get() {
    // The fragment is the only constructor argument. The opener is set only on the next line, so
    // the handler's constructor cannot rely on it being present.
    CSSOStartSigninInboundHandler instance = newInstance(fragmentProvider.get());
    // Calls the static injector method directly instead of a MembersInjector instance, so no
    // injector object is created per call.
    CSSOStartSigninInboundHandler_MembersInjector.injectMExternalWebLinkOpener(instance, mExternalWebLinkOpenerProvider.get());
    return instance;
  }

  public static CSSOStartSigninInboundHandler_Factory create(
      Provider<FruitWebViewFragment> fragmentProvider,
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider) {
    return new CSSOStartSigninInboundHandler_Factory(fragmentProvider, mExternalWebLinkOpenerProvider);
  }

  public static CSSOStartSigninInboundHandler newInstance(FruitWebViewFragment fragment) {
    return new CSSOStartSigninInboundHandler(fragment);
  }
}
