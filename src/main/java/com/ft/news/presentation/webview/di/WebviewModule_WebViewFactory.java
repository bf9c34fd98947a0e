/*
 * Wraps WebviewModule.webView as a Factory: each get takes an Activity from the provider and asks
 * the module for a WebView built with it.
 */
package com.ft.news.presentation.webview.di;

import android.app.Activity;
import android.webkit.WebView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WebviewModule_WebViewFactory implements Factory<WebView> {
  private final WebviewModule module;

  private final Provider<Activity> activityProvider;

  private WebviewModule_WebViewFactory(WebviewModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public WebView get() {
    return webView(module, activityProvider.get());
  }

  public static WebviewModule_WebViewFactory create(WebviewModule module,
      Provider<Activity> activityProvider) {
    return new WebviewModule_WebViewFactory(module, activityProvider);
  }

  public static WebView webView(WebviewModule instance, Activity activity) {
    // A null result from the module fails here with a NullPointerException instead of reaching the
    // code that receives the WebView.
    return Preconditions.checkNotNullFromProvides(instance.webView(activity));
  }
}
