/*
 * Assembles WebAppConfigurationHandler instances from four dependencies: an AuthenticationManager,
 * a DemographicDataRepository, a HostsManager and an Android Context. create captures one provider
 * for each, and get calls the providers and passes the results to newInstance, which invokes the
 * handler's constructor. No dependency is resolved until get runs, so creating the factory does
 * not touch those objects.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import android.content.Context;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.presentation.main.demographic.DemographicDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebAppConfigurationHandler_Factory implements Factory<WebAppConfigurationHandler> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<DemographicDataRepository> demographicDataRepositoryProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  /**
   * Context is typed generically here, so whether the handler sees an application or an activity
   * context is fixed by the binding, not by this factory.
   */
  private final Provider<Context> contextProvider;

  private WebAppConfigurationHandler_Factory(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DemographicDataRepository> demographicDataRepositoryProvider,
      Provider<HostsManager> hostsManagerProvider, Provider<Context> contextProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.demographicDataRepositoryProvider = demographicDataRepositoryProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebAppConfigurationHandler get() {
    // Builds a new handler per call; the four providers are read left to right before the
    // constructor runs, in the constructor's parameter order.
    return newInstance(authenticationManagerProvider.get(), demographicDataRepositoryProvider.get(), hostsManagerProvider.get(), contextProvider.get());
  }

  public static WebAppConfigurationHandler_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DemographicDataRepository> demographicDataRepositoryProvider,
      Provider<HostsManager> hostsManagerProvider, Provider<Context> contextProvider) {
    return new WebAppConfigurationHandler_Factory(authenticationManagerProvider, demographicDataRepositoryProvider, hostsManagerProvider, contextProvider);
  }

  public static WebAppConfigurationHandler newInstance(
      AuthenticationManager authenticationManager,
      DemographicDataRepository demographicDataRepository, HostsManager hostsManager,
      Context context) {
    return new WebAppConfigurationHandler(authenticationManager, demographicDataRepository, hostsManager, context);
  }
}
