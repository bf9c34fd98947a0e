/*
 * Adapts MainActivityModule's webViewClient provides method to Dagger's Factory interface. The
 * factory stores the module and providers for the Activity, ExternalWebLinkOpener, HostsManager
 * and NativeStartupTracker. get pulls one value from each provider and hands them, with the
 * module, to the static webViewClient. That method calls the module's method and returns whatever
 * WebViewClient it builds.
 */
package com.ft.news.presentation.main;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.ft.news.app.ExternalWebLinkOpener;
import com.ft.news.data.endpoint.HostsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainActivityModule_WebViewClientFactory implements Factory<WebViewClient> {
  /**
   * The module is held directly rather than behind a provider, so every get call uses the same
   * module object.
   */
  private final MainActivityModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<NativeStartupTracker> nativeStartupTrackerProvider;

  private MainActivityModule_WebViewClientFactory(MainActivityModule module,
      Provider<Activity> activityProvider,
      Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<NativeStartupTracker> nativeStartupTrackerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.externalWebLinkOpenerProvider = externalWebLinkOpenerProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.nativeStartupTrackerProvider = nativeStartupTrackerProvider;
  }

  @Override
  public WebViewClient get() {
    return webViewClient(module, activityProvider.get(), externalWebLinkOpenerProvider.get(), hostsManagerProvider.get(), nativeStartupTrackerProvider.get());
  }

  public static MainActivityModule_WebViewClientFactory create(MainActivityModule module,
      Provider<Activity> activityProvider,
      Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<NativeStartupTracker> nativeStartupTrackerProvider) {
    return new MainActivityModule_WebViewClientFactory(module, activityProvider, externalWebLinkOpenerProvider, hostsManagerProvider, nativeStartupTrackerProvider);
  }

  public static WebViewClient webViewClient(MainActivityModule instance, Activity activity,
      ExternalWebLinkOpener externalWebLinkOpener, HostsManager hostsManager,
      NativeStartupTracker nativeStartupTracker) {
    // A null result from the module method makes checkNotNullFromProvides throw, so the
    // WebViewClient binding is never null. The argument order must match the module method's
    // parameters.
    return Preconditions.checkNotNullFromProvides(instance.webViewClient(activity, externalWebLinkOpener, hostsManager, nativeStartupTracker));
  }
}
