/*
 * Dagger factory for GetPushNotificationReferrerHandler. create keeps an Application provider, get
 * resolves it and passes it to newInstance, and newInstance calls the handler's constructor, so
 * each get produces a separate handler.
 */
package com.ft.news.presentation.webview.bridge;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetPushNotificationReferrerHandler_Factory implements Factory<GetPushNotificationReferrerHandler> {
  /**
   * The Application is looked up on every get rather than once, when the factory is constructed.
   */
  private final Provider<Application> applicationProvider;

  private GetPushNotificationReferrerHandler_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GetPushNotificationReferrerHandler get() {
    return newInstance(applicationProvider.get());
  }

  public static GetPushNotificationReferrerHandler_Factory create(
      Provider<Application> applicationProvider) {
    return new GetPushNotificationReferrerHandler_Factory(applicationProvider);
  }

  public static GetPushNotificationReferrerHandler newInstance(Application application) {
    return new GetPushNotificationReferrerHandler(application);
  }
}
