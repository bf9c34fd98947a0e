/*
 * Dagger members injector that fills six fields of an App instance. create stores one provider per
 * field. injectMembers then resolves each provider and assigns the value through a static setter,
 * in a fixed order: sync settings, notification settings, authentication manager, scheduler,
 * lifecycle tracker, then the AppsFlyerSdk instance. The static setters write the fields directly,
 * so those fields must stay reachable from this package.
 */
package com.ft.news.app;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.settings.NotificationsSettingsHelper;
import com.ft.news.domain.sync.SyncSettingsHelper;
import com.ft.news.domain.sync.Scheduler;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<SyncSettingsHelper> mSyncSettingsHelperProvider;

  private final Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider;

  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;

  private final Provider<Scheduler> mSchedulerProvider;

  private final Provider<AppLifecycleTracker> appLifecycleTrackerProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private App_MembersInjector(Provider<SyncSettingsHelper> mSyncSettingsHelperProvider,
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider,
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<Scheduler> mSchedulerProvider,
      Provider<AppLifecycleTracker> appLifecycleTrackerProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    this.mSyncSettingsHelperProvider = mSyncSettingsHelperProvider;
    this.mNotificationsSettingsHelperProvider = mNotificationsSettingsHelperProvider;
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    this.mSchedulerProvider = mSchedulerProvider;
    this.appLifecycleTrackerProvider = appLifecycleTrackerProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
  }

  /**
   * The result is typed as the MembersInjector interface. The providers are only stored here and
   * are read when injectMembers runs.
   */
  public static MembersInjector<App> create(
      Provider<SyncSettingsHelper> mSyncSettingsHelperProvider,
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider,
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<Scheduler> mSchedulerProvider,
      Provider<AppLifecycleTracker> appLifecycleTrackerProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider) {
    return new App_MembersInjector(mSyncSettingsHelperProvider, mNotificationsSettingsHelperProvider, mAuthenticationManagerProvider, mSchedulerProvider, appLifecycleTrackerProvider, appsFlyerSdkProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The sync settings helper is set first and the AppsFlyerSdk last; if a provider throws, the
    // fields after it stay unset.
    injectMSyncSettingsHelper(instance, mSyncSettingsHelperProvider.get());
    injectMNotificationsSettingsHelper(instance, mNotificationsSettingsHelperProvider.get());
    injectMAuthenticationManager(instance, mAuthenticationManagerProvider.get());
    injectMScheduler(instance, mSchedulerProvider.get());
    injectAppLifecycleTracker(instance, appLifecycleTrackerProvider.get());
    injectAppsFlyerSdk(instance, appsFlyerSdkProvider.get());
  }

  /**
   * Plain field write with no null check, so a null helper is stored as it is.
   */
  public static void injectMSyncSettingsHelper(App instance,
      SyncSettingsHelper mSyncSettingsHelper) {
    instance.mSyncSettingsHelper = mSyncSettingsHelper;
  }

  public static void injectMNotificationsSettingsHelper(App instance,
      NotificationsSettingsHelper mNotificationsSettingsHelper) {
    instance.mNotificationsSettingsHelper = mNotificationsSettingsHelper;
  }

  public static void injectMAuthenticationManager(App instance,
      AuthenticationManager mAuthenticationManager) {
    instance.mAuthenticationManager = mAuthenticationManager;
  }

  /**
   * Static setters like this one let a single dependency be set without running the full injector.
   */
  public static void injectMScheduler(App instance, Scheduler mScheduler) {
    instance.mScheduler = mScheduler;
  }

  public static void injectAppLifecycleTracker(App instance,
      AppLifecycleTracker appLifecycleTracker) {
    instance.appLifecycleTracker = appLifecycleTracker;
  }

  public static void injectAppsFlyerSdk(App instance, AppsFlyerSdk appsFlyerSdk) {
    instance.appsFlyerSdk = appsFlyerSdk;
  }
}
