/*
 * Dagger members injector for PushNotificationTopicsHelper that sets the seven fields not passed
 * through its constructor: hosts manager, policy engine helper, a lazily created top-stories
 * helper, MyFT helper, authentication manager, context and notification settings helper.
 * injectMembers reads each provider and calls the matching static setter.
 * PushNotificationTopicsHelper_Factory calls the same setters itself right after constructing the
 * helper, so both paths assign the fields the same way. Adding or removing a field here therefore
 * needs a matching change in that factory's get.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.notifications.core.MyFtHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.settings.NotificationsSettingsHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Keeps only the seven providers and no instance state, so the same injector can populate several
 * helpers.
 */
public final class PushNotificationTopicsHelper_MembersInjector implements MembersInjector<PushNotificationTopicsHelper> {
  private final Provider<HostsManager> mHostsManagerProvider;

  private final Provider<PolicyEngineHelper> mPolicyEngineHelperProvider;

  private final Provider<TopStoriesHelper> topStoriesHelperProvider;

  private final Provider<MyFtHelper> myFtHelperProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider;

  private PushNotificationTopicsHelper_MembersInjector(Provider<HostsManager> mHostsManagerProvider,
      Provider<PolicyEngineHelper> mPolicyEngineHelperProvider,
      Provider<TopStoriesHelper> topStoriesHelperProvider, Provider<MyFtHelper> myFtHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Context> contextProvider,
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider) {
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.mPolicyEngineHelperProvider = mPolicyEngineHelperProvider;
    this.topStoriesHelperProvider = topStoriesHelperProvider;
    this.myFtHelperProvider = myFtHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.contextProvider = contextProvider;
    this.notificationsSettingsHelperProvider = notificationsSettingsHelperProvider;
  }

  @Override
  public void injectMembers(PushNotificationTopicsHelper instance) {
    // The order matches the factory's get, so both injection paths set the fields in the same
    // sequence.
    injectMHostsManager(instance, mHostsManagerProvider.get());
    injectMPolicyEngineHelper(instance, mPolicyEngineHelperProvider.get());
    // The only wrapped dependency: DoubleCheck.lazy defers the provider call to the first get on
    // the Lazy and caches the result, so the top-stories helper is built on first use rather than
    // at injection.
    injectTopStoriesHelper(instance, DoubleCheck.lazy(topStoriesHelperProvider));
    injectMyFtHelper(instance, myFtHelperProvider.get());
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectNotificationsSettingsHelper(instance, notificationsSettingsHelperProvider.get());
  }

  public static MembersInjector<PushNotificationTopicsHelper> create(
      Provider<HostsManager> mHostsManagerProvider,
      Provider<PolicyEngineHelper> mPolicyEngineHelperProvider,
      Provider<TopStoriesHelper> topStoriesHelperProvider,
      Provider<MyFtHelper> myFtHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Context> contextProvider,
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider) {
    // Arguments are positional, so their order must match the private constructor's parameters.
    return new PushNotificationTopicsHelper_MembersInjector(mHostsManagerProvider, mPolicyEngineHelperProvider, topStoriesHelperProvider, myFtHelperProvider, authenticationManagerProvider, contextProvider, notificationsSettingsHelperProvider);
  }

  public static void injectMHostsManager(PushNotificationTopicsHelper instance,
      HostsManager mHostsManager) {
    // Setters assign directly, so the target fields must be visible from this package; the factory
    // depends on these same setter names.
    instance.mHostsManager = mHostsManager;
  }

  public static void injectMPolicyEngineHelper(PushNotificationTopicsHelper instance,
      PolicyEngineHelper mPolicyEngineHelper) {
    instance.mPolicyEngineHelper = mPolicyEngineHelper;
  }

  public static void injectTopStoriesHelper(PushNotificationTopicsHelper instance,
      Lazy<TopStoriesHelper> topStoriesHelper) {
    // Takes the Lazy itself rather than a TopStoriesHelper, so callers must wrap the provider
    // first, as injectMembers and the factory both do with DoubleCheck.lazy.
    instance.topStoriesHelper = topStoriesHelper;
  }

  public static void injectMyFtHelper(PushNotificationTopicsHelper instance,
      MyFtHelper myFtHelper) {
    instance.myFtHelper = myFtHelper;
  }

  public static void injectAuthenticationManager(PushNotificationTopicsHelper instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectContext(PushNotificationTopicsHelper instance, Context context) {
    instance.context = context;
  }

  public static void injectNotificationsSettingsHelper(PushNotificationTopicsHelper instance,
      NotificationsSettingsHelper notificationsSettingsHelper) {
    // Last field set by both injectMembers and the factory's get, so the helper is fully populated
    // once this assignment completes.
    instance.notificationsSettingsHelper = notificationsSettingsHelper;
  }
}
