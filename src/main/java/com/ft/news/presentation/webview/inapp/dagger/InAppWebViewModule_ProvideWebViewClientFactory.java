/*
 * Supplies the InAppWebViewClient binding for Dagger. get reads four providers (view model,
 * HostsManager, ExternalWebLinkOpener and AppCompatActivity) and passes them, with the held
 * module, to the module's provideWebViewClient. Dagger's null check then guards the module's
 * result, so a null client fails during provision.
 */
package com.ft.news.presentation.webview.inapp.dagger;

import androidx.appcompat.app.AppCompatActivity;

import com.ft.news.app.ExternalWebLinkOpener;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.presentation.webview.inapp.InAppBrowserViewModel;
import com.ft.news.presentation.webview.inapp.InAppWebViewClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InAppWebViewModule_ProvideWebViewClientFactory implements Factory<InAppWebViewClient> {
  private final InAppWebViewModule module;

  /**
   * A Provider, not a value, so the view model is fetched from its binding each time get runs.
   */
  private final Provider<InAppBrowserViewModel> viewModelProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider;

  private final Provider<AppCompatActivity> activityProvider;

  /**
   * Private; create is the only way to obtain the factory, and the providers are not read here.
   */
  private InAppWebViewModule_ProvideWebViewClientFactory(InAppWebViewModule module, Provider<InAppBrowserViewModel> viewModelProvider, Provider<HostsManager> hostsManagerProvider, Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.externalWebLinkOpenerProvider = externalWebLinkOpenerProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public InAppWebViewClient get() {
    // Each call reads all four providers and calls the module method again; whether the client is
    // new each time depends on the module.
    return provideWebViewClient(module, viewModelProvider.get(), hostsManagerProvider.get(), externalWebLinkOpenerProvider.get(), activityProvider.get());
  }

  public static InAppWebViewModule_ProvideWebViewClientFactory create(InAppWebViewModule module, Provider<InAppBrowserViewModel> viewModelProvider, Provider<HostsManager> hostsManagerProvider, Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider, Provider<AppCompatActivity> activityProvider) {
    return new InAppWebViewModule_ProvideWebViewClientFactory(module, viewModelProvider, hostsManagerProvider, externalWebLinkOpenerProvider, activityProvider);
  }

  public static InAppWebViewClient provideWebViewClient(InAppWebViewModule instance, InAppBrowserViewModel viewModel, HostsManager hostsManager, ExternalWebLinkOpener externalWebLinkOpener, AppCompatActivity activity) {
    // A null from the module raises a NullPointerException here; a non-null client is returned
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideWebViewClient(viewModel, hostsManager, externalWebLinkOpener, activity));
  }
}
