/*
 * Dagger factory for GetRefererHandler. create stores an Application provider, and each get
 * resolves it and hands it to newInstance, which calls the constructor.
 */
package com.ft.news.presentation.webview.bridge;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetRefererHandler_Factory implements Factory<GetRefererHandler> {
  private final Provider<Application> applicationProvider;

  private GetRefererHandler_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GetRefererHandler get() {
    // No caching happens here, so every call returns a new handler.
    return newInstance(applicationProvider.get());
  }

  public static GetRefererHandler_Factory create(Provider<Application> applicationProvider) {
    return new GetRefererHandler_Factory(applicationProvider);
  }

  public static GetRefererHandler newInstance(Application application) {
    return new GetRefererHandler(application);
  }
}
