/*
 * Dagger factory that builds a PushNotificationTopicsHelper in two stages: seven dependencies go
 * through its constructor, and seven more are written into its fields afterwards through the
 * static setters of PushNotificationTopicsHelper_MembersInjector. get performs both stages in one
 * call, so every helper it returns has all fourteen dependencies set. Code inside the helper's
 * constructor cannot yet use the field-injected values. FirebaseAnalytics and TopStoriesHelper are
 * handed over as Lazy wrappers, so their providers are not queried until the helper first asks for
 * them. Nothing is cached between get calls.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.ft.news.domain.notifications.core.MyFtHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.settings.NotificationsSettingsHelper;
import com.ft.news.domain.structure.StructureManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PushNotificationTopicsHelper_Factory implements Factory<PushNotificationTopicsHelper> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider;

  /**
   * Holds a plain Provider; get wraps it in DoubleCheck.lazy for each new helper, which is why the
   * constructor receives a Lazy rather than a FirebaseAnalytics.
   */
  private final Provider<FirebaseAnalytics> mFirebaseAnalyticsLazyProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Shares its type with dispatcherProvider, so the two are distinguished only by their position
   * in create, the constructor and newInstance.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<HostsManager> mHostsManagerProvider;

  private final Provider<PolicyEngineHelper> mPolicyEngineHelperProvider;

  private final Provider<TopStoriesHelper> topStoriesHelperProvider;

  private final Provider<MyFtHelper> myFtHelperProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider;

  /**
   * The first seven parameters feed the constructor and the last seven feed field injection, the
   * same split create and get follow.
   */
  private PushNotificationTopicsHelper_Factory(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<FirebaseAnalytics> mFirebaseAnalyticsLazyProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<HostsManager> mHostsManagerProvider,
      Provider<PolicyEngineHelper> mPolicyEngineHelperProvider,
      Provider<TopStoriesHelper> topStoriesHelperProvider,
      Provider<MyFtHelper> myFtHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Context> contextProvider,
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.topicSubscriptionHelperProvider = topicSubscriptionHelperProvider;
    this.mFirebaseAnalyticsLazyProvider = mFirebaseAnalyticsLazyProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.mPolicyEngineHelperProvider = mPolicyEngineHelperProvider;
    this.topStoriesHelperProvider = topStoriesHelperProvider;
    this.myFtHelperProvider = myFtHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.contextProvider = contextProvider;
    this.notificationsSettingsHelperProvider = notificationsSettingsHelperProvider;
  }

  @Override
  public PushNotificationTopicsHelper get() {
    // DoubleCheck.lazy returns a Lazy that calls the provider at most once, on its first get, and
    // caches the result; each helper gets its own Lazy, so two helpers can still end up with
    // different FirebaseAnalytics objects if the provider is unscoped.
    PushNotificationTopicsHelper instance = newInstance(mSharedPreferencesProvider.get(), structureManagerProvider.get(), topicSubscriptionHelperProvider.get(), DoubleCheck.lazy(mFirebaseAnalyticsLazyProvider), scopeProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get());
    // Field injection starts only after the constructor has returned, so none of these fields is
    // set while the constructor body runs.
    PushNotificationTopicsHelper_MembersInjector.injectMHostsManager(instance, mHostsManagerProvider.get());
    PushNotificationTopicsHelper_MembersInjector.injectMPolicyEngineHelper(instance, mPolicyEngineHelperProvider.get());
    // Wrapped like FirebaseAnalytics, so TopStoriesHelper is created only when the helper first
    // calls get on the Lazy, and any failure in its provider surfaces then rather than here.
    PushNotificationTopicsHelper_MembersInjector.injectTopStoriesHelper(instance, DoubleCheck.lazy(topStoriesHelperProvider));
    PushNotificationTopicsHelper_MembersInjector.injectMyFtHelper(instance, myFtHelperProvider.get());
    PushNotificationTopicsHelper_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
    PushNotificationTopicsHelper_MembersInjector.injectContext(instance, contextProvider.get());
    PushNotificationTopicsHelper_MembersInjector.injectNotificationsSettingsHelper(instance, notificationsSettingsHelperProvider.get());
    // Reached only after all seven setters have run; an exception from any provider ends get, and
    // the partly built helper is never returned.
    return instance;
  }

  public static PushNotificationTopicsHelper_Factory create(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<FirebaseAnalytics> mFirebaseAnalyticsLazyProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<HostsManager> mHostsManagerProvider,
      Provider<PolicyEngineHelper> mPolicyEngineHelperProvider,
      Provider<TopStoriesHelper> topStoriesHelperProvider,
      Provider<MyFtHelper> myFtHelperProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Context> contextProvider,
      Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider) {
    return new PushNotificationTopicsHelper_Factory(mSharedPreferencesProvider, structureManagerProvider, topicSubscriptionHelperProvider, mFirebaseAnalyticsLazyProvider, scopeProvider, dispatcherProvider, mainDispatcherProvider, mHostsManagerProvider, mPolicyEngineHelperProvider, topStoriesHelperProvider, myFtHelperProvider, authenticationManagerProvider, contextProvider, notificationsSettingsHelperProvider);
  }

  /**
   * Covers only the constructor stage; a helper built here has none of the seven field
   * dependencies until injectMembers or the individual setters are applied.
   */
  public static PushNotificationTopicsHelper newInstance(SharedPreferences mSharedPreferences,
      StructureManager structureManager, TopicSubscriptionHelper topicSubscriptionHelper,
      Lazy<FirebaseAnalytics> mFirebaseAnalyticsLazy, CoroutineScope scope,
      CoroutineDispatcher dispatcher, CoroutineDispatcher mainDispatcher) {
    return new PushNotificationTopicsHelper(mSharedPreferences, structureManager, topicSubscriptionHelper, mFirebaseAnalyticsLazy, scope, dispatcher, mainDispatcher);
  }
}
