/*
 * Builds SetApiEndPointInboundHandler instances for Dagger, giving each one the HostsManager read
 * from its provider on that get call.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetApiEndPointInboundHandler_Factory implements Factory<SetApiEndPointInboundHandler> {
  private final Provider<HostsManager> hostsManagerProvider;

  private SetApiEndPointInboundHandler_Factory(Provider<HostsManager> hostsManagerProvider) {
    this.hostsManagerProvider = hostsManagerProvider;
  }

  @Override
  public SetApiEndPointInboundHandler get() {
    // The provider is read on every call, not cached, so each handler receives whatever
    // HostsManager the binding returns at that point.
    return newInstance(hostsManagerProvider.get());
  }

  public static SetApiEndPointInboundHandler_Factory create(Provider<HostsManager> hostsManagerProvider) {
    return new SetApiEndPointInboundHandler_Factory(hostsManagerProvider);
  }

  public static SetApiEndPointInboundHandler newInstance(HostsManager hostsManager) {
    return new SetApiEndPointInboundHandler(hostsManager);
  }
}
