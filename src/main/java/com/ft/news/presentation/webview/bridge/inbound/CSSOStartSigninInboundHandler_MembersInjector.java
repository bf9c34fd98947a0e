/*
 * Sets the handler's mExternalWebLinkOpener field after construction, by one of two routes.
 * injectMembers uses the provider held by this injector. The static injectMExternalWebLinkOpener
 * is called by the factory in this package with a value it has already resolved. Both routes end
 * in the same direct field write.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.app.ExternalWebLinkOpener;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CSSOStartSigninInboundHandler_MembersInjector implements MembersInjector<CSSOStartSigninInboundHandler> {
  private final Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider;

  private CSSOStartSigninInboundHandler_MembersInjector(
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider) {
    this.mExternalWebLinkOpenerProvider = mExternalWebLinkOpenerProvider;
  }

  @Override
  public void injectMembers(CSSOStartSigninInboundHandler instance) {
    // The provider is queried on every call, so injecting the same handler twice replaces the
    // field with whatever the provider returns the second time.
    injectMExternalWebLinkOpener(instance, mExternalWebLinkOpenerProvider.get());
  }

  public static MembersInjector<CSSOStartSigninInboundHandler> create(
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider) {
    return new CSSOStartSigninInboundHandler_MembersInjector(mExternalWebLinkOpenerProvider);
  }

  public static void injectMExternalWebLinkOpener(CSSOStartSigninInboundHandler instance,
      ExternalWebLinkOpener mExternalWebLinkOpener) {
    // A plain field write, which needs the field to be visible within this package; a value that
    // is already set is overwritten.
    instance.mExternalWebLinkOpener = mExternalWebLinkOpener;
  }
}
