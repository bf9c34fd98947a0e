/*
 * Builds SectionsChangedInboundHandler instances for Dagger from a FruitWebViewFragment provider
 * and a HostsManager provider. get reads both providers and passes the values to newInstance.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SectionsChangedInboundHandler_Factory implements Factory<SectionsChangedInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  /**
   * HostsManager also feeds the API endpoint and structure handlers. Whether they share one
   * instance depends on how its provider is bound.
   */
  private final Provider<HostsManager> hostsManagerProvider;

  private SectionsChangedInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider, Provider<HostsManager> hostsManagerProvider) {
    this.fragmentProvider = fragmentProvider;
    this.hostsManagerProvider = hostsManagerProvider;
  }

  @Override
  public SectionsChangedInboundHandler get() {
    // Builds a new handler per call; the fragment comes first, matching the constructor.
    return newInstance(fragmentProvider.get(), hostsManagerProvider.get());
  }

  public static SectionsChangedInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider, Provider<HostsManager> hostsManagerProvider) {
    return new SectionsChangedInboundHandler_Factory(fragmentProvider, hostsManagerProvider);
  }

  public static SectionsChangedInboundHandler newInstance(FruitWebViewFragment fragment, HostsManager hostsManager) {
    return new SectionsChangedInboundHandler(fragment, hostsManager);
  }
}
