/*
 * Injects the single NotificationsSettingsHelper field of a NotificationsSettingsActivity.
 * injectMembers asks the provider for a helper and hands it to a static setter that writes the
 * activity's field directly, so that field must be visible outside the activity class.
 */
package com.ft.news.domain.settings;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationsSettingsActivity_MembersInjector implements MembersInjector<NotificationsSettingsActivity> {
  private final Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider;

  private NotificationsSettingsActivity_MembersInjector(
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider) {
    this.mNotificationsSettingsHelperProvider = mNotificationsSettingsHelperProvider;
  }

  @Override
  public void injectMembers(NotificationsSettingsActivity instance) {
    // The provider is called on every injection; whether activities share one helper depends on
    // how it is bound.
    injectMNotificationsSettingsHelper(instance, mNotificationsSettingsHelperProvider.get());
  }

  public static MembersInjector<NotificationsSettingsActivity> create(
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider) {
    return new NotificationsSettingsActivity_MembersInjector(mNotificationsSettingsHelperProvider);
  }

  public static void injectMNotificationsSettingsHelper(NotificationsSettingsActivity instance,
      NotificationsSettingsHelper mNotificationsSettingsHelper) {
    instance.mNotificationsSettingsHelper = mNotificationsSettingsHelper;
  }
}
