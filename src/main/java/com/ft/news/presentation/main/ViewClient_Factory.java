/*
 * Builds ViewClient objects from four providers: get pulls the activity, external link opener,
 * hosts manager and startup failure listener, then passes them to newInstance, which calls the
 * ViewClient constructor. Each get call makes a new ViewClient, and newInstance can be called
 * directly when the four values are already at hand.
 */
package com.ft.news.presentation.main;

import android.app.Activity;

import com.ft.news.app.ExternalWebLinkOpener;
import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewClient_Factory implements Factory<ViewClient> {
  private final Provider<Activity> activityProvider;

  private final Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<WebViewStartupFailureListener> webViewStartupFailureListenerProvider;

  private ViewClient_Factory(Provider<Activity> activityProvider,
      Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<WebViewStartupFailureListener> webViewStartupFailureListenerProvider) {
    this.activityProvider = activityProvider;
    this.externalWebLinkOpenerProvider = externalWebLinkOpenerProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.webViewStartupFailureListenerProvider = webViewStartupFailureListenerProvider;
  }

  @Override
  public ViewClient get() {
    // Asks all four providers again on every call, so each ViewClient takes whatever those
    // providers return at that moment.
    return newInstance(activityProvider.get(), externalWebLinkOpenerProvider.get(), hostsManagerProvider.get(), webViewStartupFailureListenerProvider.get());
  }

  public static ViewClient_Factory create(Provider<Activity> activityProvider,
      Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<WebViewStartupFailureListener> webViewStartupFailureListenerProvider) {
    return new ViewClient_Factory(activityProvider, externalWebLinkOpenerProvider, hostsManagerProvider, webViewStartupFailureListenerProvider);
  }

  /**
   * The argument order must match the ViewClient constructor, and nothing here checks for null.
   */
  public static ViewClient newInstance(Activity activity,
      ExternalWebLinkOpener externalWebLinkOpener, HostsManager hostsManager,
      WebViewStartupFailureListener webViewStartupFailureListener) {
    return new ViewClient(activity, externalWebLinkOpener, hostsManager, webViewStartupFailureListener);
  }
}
