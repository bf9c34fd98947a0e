/*
 * Fills the dependency fields of a MainActivity once the activity already exists, because an
 * Android activity is created by the system rather than by its caller, so its dependencies have to
 * be set through fields. The create method captures twenty-two providers, one per field. Then
 * injectMembers asks each provider for a value and passes it to the matching static inject method,
 * which assigns it straight onto the activity. Two providers share the CoroutineDispatcher type,
 * so only their position and the qualifier annotations keep the main and IO dispatchers apart.
 */
package com.ft.news.presentation.main;

import com.ft.news.app.ExternalWebLinkOpener;
import com.ft.news.data.api.AppApiService;
import com.ft.news.data.dagger.qualifier.IoDispatcher;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.billing.BillingClientWrapper;
import com.ft.news.domain.notifications.push.PushNotificationTopicsHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.settings.NotificationsSettingsHelper;
import com.ft.news.domain.sync.SyncSettingsHelper;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk;
import com.ft.news.repository.billing.SubscriptionDataRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The injector keeps providers rather than values, and each injectMembers call asks every
   * provider again. Whether two activities end up sharing one object therefore depends on the
   * provider, not on this class.
   */
  private final Provider<HostsManager> mHostsManagerProvider;

  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;

  private final Provider<StructureManager> mStructureManagerProvider;

  private final Provider<SyncSettingsHelper> mSyncSettingsHelperProvider;

  private final Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider;

  private final Provider<CookiesHelper> mCookiesHelperProvider;

  private final Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider;

  private final Provider<PolicyEngineHelper> mPolicyEngineHelperProvider;

  private final Provider<EmailClicksTracker> mEmailClicksTrackerProvider;

  private final Provider<ContentRedirectResolver> contentRedirectResolverProvider;

  private final Provider<AudioNotificationHelperNative> mAudioNotificationHelperNativeProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<PushNotificationTopicsHelper> pushNotificationTopicsHelperProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * This has the same type as ioDispatcherProvider below, and nothing but constructor position
   * keeps the two apart, so they must not be swapped when they are passed in.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<QaToolValueProvider> qaToolValueProvider;

  private final Provider<AppsFlyerSdk> appsFlyerSdkProvider;

  private final Provider<BillingClientWrapper> billingClientWrapperProvider;

  private final Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<NativeStartupTracker> nativeStartupTrackerProvider;

  /**
   * The constructor is private, so create is the only way to build an injector. It only stores the
   * providers and calls none of them, so no dependency is built until injectMembers runs.
   */
  private MainActivity_MembersInjector(Provider<HostsManager> mHostsManagerProvider,
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<StructureManager> mStructureManagerProvider,
      Provider<SyncSettingsHelper> mSyncSettingsHelperProvider,
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider,
      Provider<CookiesHelper> mCookiesHelperProvider,
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider,
      Provider<PolicyEngineHelper> mPolicyEngineHelperProvider,
      Provider<EmailClicksTracker> mEmailClicksTrackerProvider,
      Provider<ContentRedirectResolver> contentRedirectResolverProvider,
      Provider<AudioNotificationHelperNative> mAudioNotificationHelperNativeProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<PushNotificationTopicsHelper> pushNotificationTopicsHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<QaToolValueProvider> qaToolValueProvider, Provider<AppsFlyerSdk> appsFlyerSdkProvider,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<NativeStartupTracker> nativeStartupTrackerProvider) {
    // Each provider is stored as given with no null check. A null provider only shows up as a
    // NullPointerException when injectMembers calls get() on it.
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    this.mStructureManagerProvider = mStructureManagerProvider;
    this.mSyncSettingsHelperProvider = mSyncSettingsHelperProvider;
    this.mNotificationsSettingsHelperProvider = mNotificationsSettingsHelperProvider;
    this.mCookiesHelperProvider = mCookiesHelperProvider;
    this.mExternalWebLinkOpenerProvider = mExternalWebLinkOpenerProvider;
    this.mPolicyEngineHelperProvider = mPolicyEngineHelperProvider;
    this.mEmailClicksTrackerProvider = mEmailClicksTrackerProvider;
    this.contentRedirectResolverProvider = contentRedirectResolverProvider;
    this.mAudioNotificationHelperNativeProvider = mAudioNotificationHelperNativeProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.pushNotificationTopicsHelperProvider = pushNotificationTopicsHelperProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.qaToolValueProvider = qaToolValueProvider;
    this.appsFlyerSdkProvider = appsFlyerSdkProvider;
    this.billingClientWrapperProvider = billingClientWrapperProvider;
    this.subscriptionDataRepositoryProvider = subscriptionDataRepositoryProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.nativeStartupTrackerProvider = nativeStartupTrackerProvider;
  }

  /**
   * This overwrites any values already present, so calling it twice on the same activity replaces
   * every field with fresh provider results.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are asked in declaration order, one field at a time. If a get() throws, for
    // example on the fifth provider, the first four fields are already set on the activity and the
    // rest stay untouched.
    injectMHostsManager(instance, mHostsManagerProvider.get());
    injectMAuthenticationManager(instance, mAuthenticationManagerProvider.get());
    injectMStructureManager(instance, mStructureManagerProvider.get());
    injectMSyncSettingsHelper(instance, mSyncSettingsHelperProvider.get());
    injectMNotificationsSettingsHelper(instance, mNotificationsSettingsHelperProvider.get());
    injectMCookiesHelper(instance, mCookiesHelperProvider.get());
    injectMExternalWebLinkOpener(instance, mExternalWebLinkOpenerProvider.get());
    injectMPolicyEngineHelper(instance, mPolicyEngineHelperProvider.get());
    injectMEmailClicksTracker(instance, mEmailClicksTrackerProvider.get());
    injectContentRedirectResolver(instance, contentRedirectResolverProvider.get());
    injectMAudioNotificationHelperNative(instance, mAudioNotificationHelperNativeProvider.get());
    injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    injectPushNotificationTopicsHelper(instance, pushNotificationTopicsHelperProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectQaToolValueProvider(instance, qaToolValueProvider.get());
    injectAppsFlyerSdk(instance, appsFlyerSdkProvider.get());
    injectBillingClientWrapper(instance, billingClientWrapperProvider.get());
    injectSubscriptionDataRepository(instance, subscriptionDataRepositoryProvider.get());
    injectAppApiService(instance, appApiServiceProvider.get());
    injectNativeStartupTracker(instance, nativeStartupTrackerProvider.get());
  }

  /**
   * This is the public entry point that builds the injector. The argument order matches the field
   * order and must be kept, because the dispatcher pair has identical types, so a mix-up would
   * still compile.
   */
  public static MembersInjector<MainActivity> create(
      Provider<HostsManager> mHostsManagerProvider,
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<StructureManager> mStructureManagerProvider,
      Provider<SyncSettingsHelper> mSyncSettingsHelperProvider,
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider,
      Provider<CookiesHelper> mCookiesHelperProvider,
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider,
      Provider<PolicyEngineHelper> mPolicyEngineHelperProvider,
      Provider<EmailClicksTracker> mEmailClicksTrackerProvider,
      Provider<ContentRedirectResolver> contentRedirectResolverProvider,
      Provider<AudioNotificationHelperNative> mAudioNotificationHelperNativeProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<PushNotificationTopicsHelper> pushNotificationTopicsHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<QaToolValueProvider> qaToolValueProvider,
      Provider<AppsFlyerSdk> appsFlyerSdkProvider,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<NativeStartupTracker> nativeStartupTrackerProvider) {
    return new MainActivity_MembersInjector(mHostsManagerProvider, mAuthenticationManagerProvider, mStructureManagerProvider, mSyncSettingsHelperProvider, mNotificationsSettingsHelperProvider, mCookiesHelperProvider, mExternalWebLinkOpenerProvider, mPolicyEngineHelperProvider, mEmailClicksTrackerProvider, contentRedirectResolverProvider, mAudioNotificationHelperNativeProvider, audioPlayerHelperProvider, pushNotificationTopicsHelperProvider, scopeProvider, mainDispatcherProvider, ioDispatcherProvider, qaToolValueProvider, appsFlyerSdkProvider, billingClientWrapperProvider, subscriptionDataRepositoryProvider, appApiServiceProvider, nativeStartupTrackerProvider);
  }

  /**
   * Each static inject method writes one field directly, so the matching MainActivity field must
   * stay non-private and in this package; renaming or hiding that field breaks these assignments
   * at compile time. No null check is made, so a null argument simply leaves the field null.
   */
  public static void injectMHostsManager(MainActivity instance, HostsManager mHostsManager) {
    instance.mHostsManager = mHostsManager;
  }

  public static void injectMAuthenticationManager(MainActivity instance,
      AuthenticationManager mAuthenticationManager) {
    instance.mAuthenticationManager = mAuthenticationManager;
  }

  public static void injectMStructureManager(MainActivity instance,
      StructureManager mStructureManager) {
    instance.mStructureManager = mStructureManager;
  }

  public static void injectMSyncSettingsHelper(MainActivity instance,
      SyncSettingsHelper mSyncSettingsHelper) {
    instance.mSyncSettingsHelper = mSyncSettingsHelper;
  }

  public static void injectMNotificationsSettingsHelper(MainActivity instance,
      NotificationsSettingsHelper mNotificationsSettingsHelper) {
    instance.mNotificationsSettingsHelper = mNotificationsSettingsHelper;
  }

  public static void injectMCookiesHelper(MainActivity instance, CookiesHelper mCookiesHelper) {
    instance.mCookiesHelper = mCookiesHelper;
  }

  public static void injectMExternalWebLinkOpener(MainActivity instance,
      ExternalWebLinkOpener mExternalWebLinkOpener) {
    instance.mExternalWebLinkOpener = mExternalWebLinkOpener;
  }

  public static void injectMPolicyEngineHelper(MainActivity instance,
      PolicyEngineHelper mPolicyEngineHelper) {
    instance.mPolicyEngineHelper = mPolicyEngineHelper;
  }

  public static void injectMEmailClicksTracker(MainActivity instance,
      EmailClicksTracker mEmailClicksTracker) {
    instance.mEmailClicksTracker = mEmailClicksTracker;
  }

  public static void injectContentRedirectResolver(MainActivity instance,
      ContentRedirectResolver contentRedirectResolver) {
    instance.contentRedirectResolver = contentRedirectResolver;
  }

  public static void injectMAudioNotificationHelperNative(MainActivity instance,
      AudioNotificationHelperNative mAudioNotificationHelperNative) {
    instance.mAudioNotificationHelperNative = mAudioNotificationHelperNative;
  }

  public static void injectAudioPlayerHelper(MainActivity instance,
      AudioPlayerHelper audioPlayerHelper) {
    instance.audioPlayerHelper = audioPlayerHelper;
  }

  public static void injectPushNotificationTopicsHelper(MainActivity instance,
      PushNotificationTopicsHelper pushNotificationTopicsHelper) {
    instance.pushNotificationTopicsHelper = pushNotificationTopicsHelper;
  }

  /**
   * The scope arrives as a plain CoroutineScope from its own provider. This class neither creates
   * nor cancels it, so its lifetime belongs to whatever binding supplies it.
   */
  public static void injectScope(MainActivity instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The qualifier tells the injection framework which CoroutineDispatcher binding belongs here,
   * since the parameter type alone would match the IO one too.
   */
  @MainDispatcher
  public static void injectMainDispatcher(MainActivity instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  /**
   * This is the counterpart of the main-dispatcher qualifier and routes the IO binding to
   * ioDispatcher rather than mainDispatcher.
   */
  @IoDispatcher
  public static void injectIoDispatcher(MainActivity instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectQaToolValueProvider(MainActivity instance,
      QaToolValueProvider qaToolValueProvider) {
    instance.qaToolValueProvider = qaToolValueProvider;
  }

  public static void injectAppsFlyerSdk(MainActivity instance, AppsFlyerSdk appsFlyerSdk) {
    instance.appsFlyerSdk = appsFlyerSdk;
  }

  public static void injectBillingClientWrapper(MainActivity instance,
      BillingClientWrapper billingClientWrapper) {
    instance.billingClientWrapper = billingClientWrapper;
  }

  public static void injectSubscriptionDataRepository(MainActivity instance,
      SubscriptionDataRepository subscriptionDataRepository) {
    instance.subscriptionDataRepository = subscriptionDataRepository;
  }

  public static void injectAppApiService(MainActivity instance, AppApiService appApiService) {
    instance.appApiService = appApiService;
  }

  /**
   * This runs last in injectMembers, so by the time nativeStartupTracker is set, every other field
   * on the activity has already been assigned.
   */
  public static void injectNativeStartupTracker(MainActivity instance,
      NativeStartupTracker nativeStartupTracker) {
    instance.nativeStartupTracker = nativeStartupTracker;
  }
}
