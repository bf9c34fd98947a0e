/*
 * Builds a MidtermsElectionPushHandler from a KmpElectionPushGateway and a WidgetUpdateNotifier.
 * create() records the two providers. Every get() reads both, gateway first, and passes them to
 * newInstance, which calls the constructor, so each call yields a new handler. The notifier is
 * requested by its WidgetUpdateNotifier type, so the implementation that arrives depends on the
 * graph's binding.
 */
package com.ft.news.presentation.widget.integration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MidtermsElectionPushHandler_Factory implements Factory<MidtermsElectionPushHandler> {
  private final Provider<KmpElectionPushGateway> pushGatewayProvider;

  private final Provider<WidgetUpdateNotifier> widgetUpdateNotifierProvider;

  private MidtermsElectionPushHandler_Factory(Provider<KmpElectionPushGateway> pushGatewayProvider,
      Provider<WidgetUpdateNotifier> widgetUpdateNotifierProvider) {
    this.pushGatewayProvider = pushGatewayProvider;
    this.widgetUpdateNotifierProvider = widgetUpdateNotifierProvider;
  }

  @Override
  public MidtermsElectionPushHandler get() {
    return newInstance(pushGatewayProvider.get(), widgetUpdateNotifierProvider.get());
  }

  public static MidtermsElectionPushHandler_Factory create(
      Provider<KmpElectionPushGateway> pushGatewayProvider,
      Provider<WidgetUpdateNotifier> widgetUpdateNotifierProvider) {
    return new MidtermsElectionPushHandler_Factory(pushGatewayProvider, widgetUpdateNotifierProvider);
  }

  public static MidtermsElectionPushHandler newInstance(KmpElectionPushGateway pushGateway,
      WidgetUpdateNotifier widgetUpdateNotifier) {
    return new MidtermsElectionPushHandler(pushGateway, widgetUpdateNotifier);
  }
}
