/*
 * Builds and holds the application's object graph with Dagger's runtime helpers. A root component
 * is created from a DataComponent, and child components are made on demand by factories for the
 * main activity, the bridged web view screen, the billing and upgrade barriers, settings,
 * registration, the daily briefing prompt and the in-app browser. The root fills its Provider
 * fields in three initialize passes and wraps most of them in DoubleCheck. Each such object is
 * made once, then shared by the root and by every child, which read those fields through their
 * appComponentImpl reference. Each factory keeps the provider objects it is handed at creation, so
 * every field must be assigned before any later line passes it on; that fixes the order of the
 * initialize steps.
 */
package com.ft.news.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.api.ArticleVersionUpgradeHelper;
import com.ft.news.data.api.ArticleVersionUpgradeHelper_Factory;
import com.ft.news.data.api.ContentRedirectResolverService;
import com.ft.news.data.api.ContentRepo;
import com.ft.news.data.api.ContentRepo_Factory;
import com.ft.news.data.api.EmailClicksTrackerService;
import com.ft.news.data.api.ImageService;
import com.ft.news.data.api.PolicyEngineService;
import com.ft.news.data.dagger.DataComponent;
import com.ft.news.data.dagger.module.CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory;
import com.ft.news.data.dagger.module.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.ft.news.data.dagger.module.CoroutinesDispatchersModule_ProvidesMainDispatcherFactory;
import com.ft.news.data.dagger.module.CoroutinesScopesModule_ProvidesCoroutineScopeFactory;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.local.dao.SubscribedTopicDao;
import com.ft.news.data.local.dao.WidgetArticleDao;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.authentication.AuthenticationManagerImpl;
import com.ft.news.domain.authentication.AuthenticationManagerImpl_Factory;
import com.ft.news.domain.billing.BillingClientWrapper;
import com.ft.news.domain.billing.BillingClientWrapper_Factory;
import com.ft.news.domain.billing.PlayBillingClientFactory;
import com.ft.news.domain.billing.SubscriptionPricingHelper;
import com.ft.news.domain.billing.SubscriptionPricingHelper_Factory;
import com.ft.news.domain.clippings.ClippingsManager;
import com.ft.news.domain.clippings.ClippingsManager_Factory;
import com.ft.news.domain.content.article.ArticleHandler;
import com.ft.news.domain.content.article.ArticleHandler_Factory;
import com.ft.news.domain.content.article.KmpArticleSource;
import com.ft.news.domain.content.article.KmpArticleSource_Factory;
import com.ft.news.domain.content.article.LegacyArticleSource;
import com.ft.news.domain.content.article.LegacyArticleSource_Factory;
import com.ft.news.domain.content.image.KmpImageSource;
import com.ft.news.domain.content.image.KmpImageSource_Factory;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.ft.news.domain.notifications.core.MyFtHelper;
import com.ft.news.domain.notifications.push.MessagingService;
import com.ft.news.domain.notifications.push.MessagingService_MembersInjector;
import com.ft.news.domain.notifications.push.DailyBriefingPromptFragment;
import com.ft.news.domain.notifications.push.DailyBriefingPromptFragment_MembersInjector;
import com.ft.news.domain.notifications.push.PushComponent;
import com.ft.news.domain.tracking.TrackerImpl;
import com.ft.news.domain.tracking.TrackerImpl_MembersInjector;
import com.ft.news.app.startup.SpoorClientInitializer;
import com.ft.news.app.startup.SpoorClientInitializer_MembersInjector;
import com.ft.news.domain.notifications.push.PushNotificationTopicsHelper;
import com.ft.news.domain.notifications.push.PushNotificationTopicsHelper_Factory;
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper;
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper_Factory;
import com.ft.news.domain.notifications.push.TopStoriesHelper;
import com.ft.news.domain.notifications.push.TopStoriesHelper_Factory;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper_Factory;
import com.ft.news.domain.settings.NotificationsFragment;
import com.ft.news.domain.settings.NotificationsFragment_MembersInjector;
import com.ft.news.domain.settings.NotificationsSettingsActivity;
import com.ft.news.domain.settings.NotificationsSettingsActivity_MembersInjector;
import com.ft.news.domain.settings.NotificationsSettingsHelper;
import com.ft.news.domain.settings.NotificationsSettingsHelper_Factory;
import com.ft.news.domain.settings.SettingsActivity;
import com.ft.news.domain.settings.SettingsActivity_SettingsActivityFragment_MembersInjector;
import com.ft.news.domain.settings.SettingsComponent;
import com.ft.news.domain.structure.ElectionWidgetConfigBridge;
import com.ft.news.domain.structure.ElectionWidgetConfigBridge_Factory;
import com.ft.news.domain.structure.StructureDownloader;
import com.ft.news.domain.structure.StructureDownloader_Factory;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.domain.structure.StructureManager_Factory;
import com.ft.news.domain.sync.ArticlesSyncer;
import com.ft.news.domain.sync.ArticlesSyncer_Factory;
import com.ft.news.domain.sync.AutomaticDownloadWorker;
import com.ft.news.domain.sync.AutomaticDownloadWorker_MembersInjector;
import com.ft.news.domain.sync.EditionSyncer;
import com.ft.news.domain.sync.EditionSyncer_Factory;
import com.ft.news.domain.sync.ImagesSyncer;
import com.ft.news.domain.sync.ImagesSyncer_Factory;
import com.ft.news.domain.sync.PoliciesSyncer;
import com.ft.news.domain.sync.PoliciesSyncer_Factory;
import com.ft.news.domain.sync.Scheduler;
import com.ft.news.domain.sync.Scheduler_Factory;
import com.ft.news.domain.sync.SyncAdapter;
import com.ft.news.domain.sync.SyncAdapter_MembersInjector;
import com.ft.news.domain.sync.SyncSettingsHelper;
import com.ft.news.domain.sync.SyncSettingsHelper_Factory;
import com.ft.news.domain.sync.SyncType;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkImpl;
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkImpl_Factory;
import com.ft.news.presentation.appsflyersdk.PreferenceHelper;
import com.ft.news.presentation.appsflyersdk.PreferenceHelper_Factory;
import com.ft.news.presentation.billing.BarrierFragment;
import com.ft.news.presentation.billing.BarrierFragment_MembersInjector;
import com.ft.news.presentation.billing.BillingComponent;
import com.ft.news.presentation.billing.KeystoneCampaignPolicyHelper;
import com.ft.news.presentation.billing.KeystoneCampaignPolicyHelper_Factory;
import com.ft.news.presentation.billing.PriceHelper_Factory;
import com.ft.news.presentation.billing.SubscriptionViewModel;
import com.ft.news.presentation.billing.SubscriptionViewModel_Factory;
import com.ft.news.presentation.billing.UpgradeBarrierFragment;
import com.ft.news.presentation.billing.UpgradeBarrierFragment_MembersInjector;
import com.ft.news.presentation.billing.UpgradeBillingComponent;
import com.ft.news.presentation.billing.UpgradeSubscriptionViewModel;
import com.ft.news.presentation.billing.UpgradeSubscriptionViewModel_Factory;
import com.ft.news.presentation.bridge.WrapperBridge;
import com.ft.news.presentation.main.AudioNotificationHelperNative;
import com.ft.news.presentation.main.AudioNotificationHelperNative_Factory;
import com.ft.news.presentation.main.AudioNotificationHelperWeb;
import com.ft.news.presentation.main.AudioNotificationHelperWeb_Factory;
import com.ft.news.presentation.main.AudioPlayerHelper;
import com.ft.news.presentation.main.AudioPlayerHelper_Factory;
import com.ft.news.presentation.main.ContentRedirectResolver;
import com.ft.news.presentation.main.EmailClicksTracker;
import com.ft.news.presentation.main.EmailClicksTracker_Factory;
import com.ft.news.presentation.main.MainActivity;
import com.ft.news.presentation.main.MainActivityComponent;
import com.ft.news.presentation.main.MainActivityModule;
import com.ft.news.presentation.main.MainActivityModule_ContentRedirectResolverFactory;
import com.ft.news.presentation.main.MainActivityModule_WebViewClientFactory;
import com.ft.news.presentation.main.MainActivity_MembersInjector;
import com.ft.news.presentation.main.NativeStartupTracker;
import com.ft.news.presentation.main.NativeStartupTracker_Factory;
import com.ft.news.presentation.main.NetworkContentRedirectResolver;
import com.ft.news.presentation.main.NetworkContentRedirectResolver_Factory;
import com.ft.news.presentation.main.QaToolValueProvider;
import com.ft.news.presentation.main.QaToolValueProviderImpl;
import com.ft.news.presentation.main.QaToolValueProviderImpl_Factory;
import com.ft.news.presentation.main.RegistrationActivity;
import com.ft.news.presentation.main.RegistrationActivity_MembersInjector;
import com.ft.news.presentation.main.RegistrationComponent;
import com.ft.news.presentation.main.RegistrationConsentActivity;
import com.ft.news.presentation.main.RegistrationConsentActivity_MembersInjector;
import com.ft.news.presentation.main.demographic.DemographicDataRepository;
import com.ft.news.presentation.main.demographic.DemographicDataRepository_Factory;
import com.ft.news.presentation.webview.FruitWebViewFragment;
import com.ft.news.presentation.webview.FruitWebViewFragment_MembersInjector;
import com.ft.news.presentation.webview.FruitWebViewViewModel;
import com.ft.news.presentation.webview.FruitWebViewViewModel_Factory;
import com.ft.news.presentation.webview.SharedPrefsStore;
import com.ft.news.presentation.webview.SharedPrefsStore_Factory;
import com.ft.news.presentation.webview.bridge.AbstractBridgeGetHandler;
import com.ft.news.presentation.webview.bridge.AreNotificationsEnabledForHandler;
import com.ft.news.presentation.webview.bridge.AreNotificationsEnabledForHandler_Factory;
import com.ft.news.presentation.webview.bridge.BenchmarkTestHandler;
import com.ft.news.presentation.webview.bridge.BenchmarkTestHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetArticleHandler;
import com.ft.news.presentation.webview.bridge.GetArticleHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetImageHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetPoliciesHandler;
import com.ft.news.presentation.webview.bridge.GetPoliciesHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetPushNotificationReferrerHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetRefererHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetStructureHandler;
import com.ft.news.presentation.webview.bridge.GetStructureHandler_Factory;
import com.ft.news.presentation.webview.bridge.GetStructureLastModifiedDateHandler;
import com.ft.news.presentation.webview.bridge.GetStructureLastModifiedDateHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AITransformationLoadedInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AITransformationLoadedInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AbstractBridgeInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AppModeInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AppModeInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AppStartInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AppStartInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AppsFlyerInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AppsFlyerInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AppsFlyerInboundStart;
import com.ft.news.presentation.webview.bridge.inbound.AppsFlyerInboundStart_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AppsFlyerInboundStop;
import com.ft.news.presentation.webview.bridge.inbound.AppsFlyerInboundStop_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AudioActionInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AudioActionInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AudioInitInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AudioInitInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AudioQueueInitInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AudioQueueInitInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AudioQueueNextInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AudioQueueNextInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.AudioQueuePreviousInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.AudioQueuePreviousInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.CSSOStartSigninInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.CSSOStartSigninInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.CcpaLegislationInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.CcpaLegislationInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureActionBarItemsInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureActionBarItemsInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureActionbarInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureActionbarInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureHomeButtonsInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureHomeButtonsInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureNativeEditionControlsInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ConfigureNativeEditionControlsInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.CookieFlushInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.CookieFlushInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.EditAskFtQueryButtonChangesInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.EditAskFtQueryButtonChangesInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.FetchInAppBillingOffersInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.FetchInAppBillingOffersInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.InAppBillingBarrierInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.InAppBillingBarrierInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.InAppBillingUpgradeBarrierInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.InAppBillingUpgradeBarrierInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.LaunchRequestPermissionsFlowInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.LaunchRequestPermissionsFlowInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.LogInInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.LogInInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.LogOutInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.LogOutInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.NativePlayerPolicyHelper;
import com.ft.news.presentation.webview.bridge.inbound.NativePlayerPolicyHelper_Factory;
import com.ft.news.presentation.webview.bridge.inbound.NoMoreHistoryInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.NoMoreHistoryInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.PersistentNotificationRequestInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.PersistentNotificationRequestInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.PrivacyMenuItemInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.PrivacyMenuItemInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ScrollPositionChangedInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ScrollPositionChangedInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.SectionsChangedInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.SectionsChangedInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.SetApiEndPointInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.SetApiEndPointInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.SetCustomBackButtonFlagHandler;
import com.ft.news.presentation.webview.bridge.inbound.SetCustomBackButtonFlagHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ShareArticleInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ShareArticleInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ShowActionBarInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ShowActionBarInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ShowToastInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ShowToastInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.ToggleNotificationInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.ToggleNotificationInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.TrackingNewPageContextInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.TrackingNewPageContextInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.UpdateArticleInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.UpdateArticleInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.UpdateClippingsInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.UpdateClippingsInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.UpdateStructureInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.UpdateStructureInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.UpdateStructureParameterInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.UpdateStructureParameterInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.UpdateStructurePathInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.UpdateStructurePathInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.UpgradeFromBarrierInboundHandler;
import com.ft.news.presentation.webview.bridge.inbound.UpgradeFromBarrierInboundHandler_Factory;
import com.ft.news.presentation.webview.bridge.inbound.WebAppConfigurationHandler;
import com.ft.news.presentation.webview.bridge.inbound.WebAppConfigurationHandler_Factory;
import com.ft.news.presentation.webview.di.WebViewComponent;
import com.ft.news.presentation.webview.di.WebviewModule;
import com.ft.news.presentation.webview.di.WebviewModule_FruitWebViewFragmentFactory;
import com.ft.news.presentation.webview.di.WebviewModule_WebViewFactory;
import com.ft.news.presentation.webview.di.WebviewModule_WrapperBridgeFactory;
import com.ft.news.presentation.webview.inapp.InAppBrowserViewModel;
import com.ft.news.presentation.webview.inapp.InAppWebViewActivity;
import com.ft.news.presentation.webview.inapp.InAppWebViewActivity_MembersInjector;
import com.ft.news.presentation.webview.inapp.InAppWebViewClient;
import com.ft.news.presentation.webview.inapp.InAppWebViewFragment;
import com.ft.news.presentation.webview.inapp.InAppWebViewFragment_MembersInjector;
import com.ft.news.presentation.webview.inapp.InAppWebViewProxy;
import com.ft.news.presentation.webview.inapp.dagger.InAppWebViewComponent;
import com.ft.news.presentation.webview.inapp.dagger.InAppWebViewModule;
import com.ft.news.presentation.webview.inapp.dagger.InAppWebViewModule_ProvideInAppBrowserViewModelFactory;
import com.ft.news.presentation.webview.inapp.dagger.InAppWebViewModule_ProvideWebViewClientFactory;
import com.ft.news.presentation.webview.inapp.dagger.InAppWebViewModule_ProvideWebViewProxyFactory;
import com.ft.news.presentation.widget.WidgetArticleActivity;
import com.ft.news.presentation.widget.WidgetArticleActivity_MembersInjector;
import com.ft.news.presentation.widget.WidgetElectionActivity;
import com.ft.news.presentation.widget.WidgetElectionActivity_MembersInjector;
import com.ft.news.presentation.widget.WidgetImageCacheWorker;
import com.ft.news.presentation.widget.WidgetImageCacheWorker_MembersInjector;
import com.ft.news.presentation.widget.WidgetUiProvider;
import com.ft.news.presentation.widget.WidgetUiProvider_MembersInjector;
import com.ft.news.presentation.widget.WidgetViewModel;
import com.ft.news.presentation.widget.data.repository.RoomWidgetImageCache;
import com.ft.news.presentation.widget.data.repository.RoomWidgetRepository;
import com.ft.news.presentation.widget.integration.AppWidgetArticleIntentFactory;
import com.ft.news.presentation.widget.integration.AppWidgetContentRefresher;
import com.ft.news.presentation.widget.integration.AppWidgetHomeIntentFactory;
import com.ft.news.presentation.widget.integration.GlanceWidgetUpdateNotifier;
import com.ft.news.presentation.widget.integration.GlanceWidgetUpdateNotifier_Factory;
import com.ft.news.presentation.widget.integration.MidtermsElectionPushHandler;
import com.ft.news.presentation.widget.integration.MidtermsElectionPushHandler_Factory;
import com.ft.news.presentation.widget.integration.SharedModuleElectionPushGateway_Factory;
import com.ft.news.presentation.widget.integration.SpoorWidgetAnalytics;
import com.ft.news.presentation.widget.integration.WidgetDimensionsResolver;
import com.ft.news.presentation.widget.integration.WidgetElectionTapHandler;
import com.ft.news.presentation.widget.integration.WidgetImageCacheScheduler;
import com.ft.news.repository.billing.SubscriptionDataRepository;
import com.ft.news.repository.billing.SubscriptionDataRepository_Factory;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Entry point for the graph. The outer class carries only factory() and private nested classes, so
 * callers reach the graph solely through the AppComponent interface and the child component
 * interfaces it hands out.
 */
public final class DaggerAppComponent {
  /**
   * No instances of the outer class are made; factory() is the only way in.
   */
  private DaggerAppComponent() {}

  /**
   * Returns a new stateless Factory on each call. Each create on any factory builds a separate
   * AppComponentImpl with its own DoubleCheck caches, so two calls yield two independent graphs
   * whose singletons are not shared.
   */
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Turns a DataComponent into a root component. The DataComponent supplies the context,
   * application, services, DAOs, cookies helper, HostsManager and user agent that this graph reads
   * but does not build itself.
   */
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(DataComponent dataComponent) {
      // Fails at once with a NullPointerException on a null DataComponent. Without this check, the
      // error would surface only later, on the first get() of a provider that asks the
      // DataComponent for a value.
      Preconditions.checkNotNull(dataComponent);
      // AppModule and PushNotificationHelperModule are created fresh for each root and passed into
      // every initialize pass, where the module-backed factories keep references to them for their
      // later get() calls.
      return new AppComponentImpl(new AppModule(), new PushNotificationHelperModule(), dataComponent);
    }
  }

  /**
   * Root graph. The child component classes read its Provider fields and helper methods directly
   * through their appComponentImpl reference. Because of that, each DoubleCheck-wrapped provider
   * here yields one instance shared by the root and by every child made from it, while each
   * unscoped provider builds a new object on every get().
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Kept for the helper methods and injectors, in this class and in the children, that call
     * DataComponent accessors directly at injection time instead of going through a provider
     * field. Each such call is wrapped in checkNotNullFromComponent, so a null answer throws.
     */
    private final DataComponent dataComponent;

    /**
     * Self reference handed to each child factory, so the children can reach this root's providers
     * and helper methods without any other link back to it.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Assigned only in initialize2, like several fields further down. Declaration order has no
     * effect on the graph; only the order of the assignments inside the initialize passes does.
     */
    Provider<FirebaseMessaging> firebaseMessagingProvider;

    Provider<Context> contextProvider;

    Provider<AuthenticationManagerImpl> authenticationManagerImplProvider;

    Provider<NotificationsSettingsHelper> notificationsSettingsHelperProvider;

    Provider<PlayBillingClientFactory> providePlayBillingClientFactoryProvider;

    Provider<CookiesHelper> cookiesHelperProvider;

    Provider<PolicyEngineService> policyEngineServiceProvider;

    Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * One coroutine scope for the whole graph. DoubleCheck builds it on the first get() from the
     * default dispatcher, and every later get(), from the root or from any child, returns that
     * same scope.
     */
    Provider<CoroutineScope> providesCoroutineScopeProvider;

    Provider<PolicyEngineHelper> policyEngineHelperProvider;

    /**
     * Unscoped, so each get() builds a new QaToolValueProviderImpl. Consumers in this graph read
     * provideQaToolValueProvider instead, which caches the result of the AppModule binding built
     * on top of this provider.
     */
    Provider<QaToolValueProviderImpl> qaToolValueProviderImplProvider;

    Provider<QaToolValueProvider> provideQaToolValueProvider;

    Provider<PreferenceHelper> preferenceHelperProvider;

    Provider<HostsManager> hostsManagerProvider;

    Provider<AppsFlyerSdkImpl> appsFlyerSdkImplProvider;

    Provider<SubscriptionDataRepository> subscriptionDataRepositoryProvider;

    Provider<BillingClientWrapper> billingClientWrapperProvider;

    Provider<AppApiService> appApiServiceProvider;

    Provider<SyncSettingsHelper> syncSettingsHelperProvider;

    Provider<Scheduler> schedulerProvider;

    Provider<AppLifecycleTracker> appLifecycleTrackerProvider;

    Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider;

    Provider<StructureDownloader> structureDownloaderProvider;

    Provider<WidgetArticleDao> widgetArticleDaoProvider;

    Provider<ElectionWidgetConfigBridge> electionWidgetConfigBridgeProvider;

    Provider<StructureManager> structureManagerProvider;

    Provider<GlanceWidgetUpdateNotifier> glanceWidgetUpdateNotifierProvider;

    Provider<MidtermsElectionPushHandler> midtermsElectionPushHandlerProvider;

    Provider<PoliciesSyncer> policiesSyncerProvider;

    Provider<ContentRepo> contentRepoProvider;

    Provider<ImageService> imageServiceProvider;

    Provider<ImagesSyncer> imagesSyncerProvider;

    Provider<ClippingsManager> clippingsManagerProvider;

    Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider;

    Provider<ArticlesSyncer> articlesSyncerProvider;

    Provider<EditionSyncer> editionSyncerProvider;

    Provider<SubscribedTopicDao> subscribedTopicDaoProvider;

    Provider<TopicSubscriptionHelper> provideTopicSubscriptionHelperProvider;

    Provider<CustomTabsIntent> customTabsIntentProvider;

    /**
     * Unscoped implementation provider. Its only reader is the AppModule binding behind
     * externalWebLinkOpenerProvider, whose DoubleCheck turns the bound opener into a single shared
     * instance.
     */
    Provider<ExternalWebLinkOpenerImpl> externalWebLinkOpenerImplProvider;

    Provider<CustomTabsServiceConnection> customTabsIntentBuilderProvider;

    Provider<ExternalWebLinkOpener> externalWebLinkOpenerProvider;

    Provider<EmailClicksTrackerService> emailClicksTrackerServiceProvider;

    Provider<ContentRedirectResolverService> contentRedirectResolverServiceProvider;

    Provider<AudioPlayerHelper> audioPlayerHelperProvider;

    Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider;

    Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

    Provider<TopStoriesHelper> topStoriesHelperProvider;

    Provider<MyFtHelper> myFtHelperProvider;

    Provider<PushNotificationTopicsHelper> pushNotificationTopicsHelperProvider;

    Provider<KeystoneCampaignPolicyHelper> keystoneCampaignPolicyHelperProvider;

    Provider<SubscriptionPricingHelper> subscriptionPricingHelperProvider;

    Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    Provider<UpgradeSubscriptionViewModel> upgradeSubscriptionViewModelProvider;

    Provider<LegacyArticleSource> legacyArticleSourceProvider;

    Provider<ArticleHandler> articleHandlerProvider;

    Provider<Application> applicationProvider;

    Provider<KmpImageSource> kmpImageSourceProvider;

    Provider<DemographicDataRepository> demographicDataRepositoryProvider;

    Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider;

    Provider<SharedPrefsStore> sharedPrefsStoreProvider;

    /**
     * Provides a Function2 of SyncType and Boolean built by ContentUpdateModule. It is unscoped,
     * so each get() asks the module for a new function value. Only fruitWebViewViewModelProvider
     * reads this field; the widget path calls the module directly through
     * function2OfSyncTypeAndBooleanAndUnit.
     */
    Provider<Function2<SyncType, Boolean, Unit>> provideStartContentUpdateProvider;

    /**
     * Wires the whole provider graph up front but builds none of the bound objects. The initialize
     * passes only create and wrap factories, and each object appears on the first get() of its
     * provider or when a helper method constructs it.
     */
    AppComponentImpl(AppModule appModuleParam,
        PushNotificationHelperModule pushNotificationHelperModuleParam,
        DataComponent dataComponentParam) {
      // Assigned before the initialize passes. The passes themselves use the dataComponentParam
      // argument, while the helper methods and injectors below read this field.
      this.dataComponent = dataComponentParam;
      // The three passes must run in this order. initialize2 reads structureManagerProvider,
      // policyEngineHelperProvider and other fields set in initialize, and initialize3 reads
      // articlesSyncerProvider and imagesSyncerProvider from initialize2. A factory's create
      // copies the provider references it is given, so a field still null at that moment would be
      // stored as null and would fail only when the object is first requested.
      initialize(appModuleParam, pushNotificationHelperModuleParam, dataComponentParam);
      initialize2(appModuleParam, pushNotificationHelperModuleParam, dataComponentParam);
      initialize3(appModuleParam, pushNotificationHelperModuleParam, dataComponentParam);
    }

    /**
     * Builds a new repository on every call, because SubscriptionDataRepository has no scope here.
     * Only the billing client wrapper and SharedPreferences it receives are shared singletons, so
     * MainActivity and RegistrationActivity each hold their own repository over the same billing
     * wrapper.
     */
    private SubscriptionDataRepository subscriptionDataRepository() {
      return new SubscriptionDataRepository(billingClientWrapperProvider.get(), sharedPreferencesProvider.get());
    }

    /**
     * Builds a new KmpImageSource per call for field injection, while kmpImageSourceProvider
     * builds the same type for the bridge's image handler. HostsManager is fetched from
     * DataComponent on each call and throws on null; the policy engine, structure manager and
     * images syncer are shared singletons.
     */
    private KmpImageSource kmpImageSource() {
      return new KmpImageSource(Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()), policyEngineHelperProvider.get(), structureManagerProvider.get(), imagesSyncerProvider.get());
    }

    /**
     * Wraps the syncer in a Lazy, so constructing this source does not build ArticlesSyncer and
     * its nine inputs. The syncer is built on the Lazy's first get(), and because
     * articlesSyncerProvider is a DoubleCheck, that is the same singleton every other reader gets.
     */
    private LegacyArticleSource legacyArticleSource() {
      return new LegacyArticleSource(contentRepoProvider.get(), DoubleCheck.lazy(articlesSyncerProvider));
    }

    /**
     * Each call gives a new ArticleHandler with a new LegacyArticleSource and a KmpArticleSource
     * built with no arguments. SyncAdapter and the settings fragment therefore hold separate
     * handlers that share only the PolicyEngineHelper singleton.
     */
    private ArticleHandler articleHandler() {
      return new ArticleHandler(policyEngineHelperProvider.get(), legacyArticleSource(), new KmpArticleSource());
    }

    /**
     * Calls the ContentUpdateModule method directly, so each call returns a freshly built
     * function. Context and HostsManager come straight from DataComponent and throw if null; the
     * authentication manager, structure manager and scope are the shared singletons, and both
     * dispatchers come from the module's static methods.
     */
    private Function2<SyncType, Boolean, Unit> function2OfSyncTypeAndBooleanAndUnit() {
      return ContentUpdateModule_ProvideStartContentUpdateFactory.provideStartContentUpdate(Preconditions.checkNotNullFromComponent(dataComponent.context()), Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()), authenticationManagerImplProvider.get(), structureManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), providesCoroutineScopeProvider.get());
    }

    /**
     * Pairs HostsManager with a new content-update function. It is built per call, and its only
     * caller is the WidgetUiProvider injector.
     */
    private AppWidgetContentRefresher appWidgetContentRefresher() {
      return new AppWidgetContentRefresher(Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()), function2OfSyncTypeAndBooleanAndUnit());
    }

    /**
     * Needs only the context, which must be non-null. A new scheduler is built for each
     * WidgetUiProvider injection.
     */
    private WidgetImageCacheScheduler widgetImageCacheScheduler() {
      return new WidgetImageCacheScheduler(Preconditions.checkNotNullFromComponent(dataComponent.context()));
    }

    /**
     * Called by widgetElectionTapHandler and by the widget article activity injector. Each caller
     * gets its own resolver built over the DataComponent context.
     */
    private WidgetDimensionsResolver widgetDimensionsResolver() {
      return new WidgetDimensionsResolver(Preconditions.checkNotNullFromComponent(dataComponent.context()));
    }

    /**
     * Assembles the election widget tap handler from a new SpoorWidgetAnalytics, a new dimensions
     * resolver and a new AppWidgetHomeIntentFactory. Nothing in it is cached between injections.
     */
    private WidgetElectionTapHandler widgetElectionTapHandler() {
      return new WidgetElectionTapHandler(new SpoorWidgetAnalytics(), widgetDimensionsResolver(), new AppWidgetHomeIntentFactory());
    }

    /**
     * All four data-layer inputs come straight from DataComponent on each call and must be
     * non-null, and the IO dispatcher is taken from the module's static method. The cache is built
     * only to inject WidgetImageCacheWorker.
     */
    private RoomWidgetImageCache roomWidgetImageCache() {
      return new RoomWidgetImageCache(Preconditions.checkNotNullFromComponent(dataComponent.context()), Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()), Preconditions.checkNotNullFromComponent(dataComponent.imageService()), Preconditions.checkNotNullFromComponent(dataComponent.widgetArticleDao()), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Built per widgetViewModel() call. The DAO comes from DataComponent while StructureManager is
     * the shared singleton, so every repository built here uses one StructureManager instance.
     */
    private RoomWidgetRepository roomWidgetRepository() {
      return new RoomWidgetRepository(Preconditions.checkNotNullFromComponent(dataComponent.widgetArticleDao()), structureManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Keys each ViewModel class to the provider that builds it; the map is handed to
     * ViewModelFactory. Both providers are unscoped, so each get() through this map builds a new
     * view model. ImmutableMap.of rejects null values and duplicate keys, so an unassigned
     * provider field would throw here.
     */
    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The raw (Provider) casts let a Provider of a concrete view model fill a slot typed as a
      // Provider of ViewModel. Java generics are invariant, so the line would not compile without
      // them. Only the two billing view models are listed; the web view child builds a three-entry
      // map that adds FruitWebViewViewModel.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(SubscriptionViewModel.class, (Provider) subscriptionViewModelProvider, UpgradeSubscriptionViewModel.class, (Provider) upgradeSubscriptionViewModelProvider);
    }

    /**
     * Builds a new factory over a new map on each call. The billing and upgrade-billing children
     * inject it, so their factories have no FruitWebViewViewModel entry.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * First pass: context-based helpers, preferences, the shared coroutine scope, the policy
     * engine, billing, authentication, sync scheduling and finally StructureManager. Assignments
     * run top to bottom, so each factory receives provider fields that are already set.
     */
    private void initialize(final AppModule appModuleParam,
        final PushNotificationHelperModule pushNotificationHelperModuleParam,
        final DataComponent dataComponentParam) {
      // Must come first, because most factories in all three passes take contextProvider, and any
      // reference read before this line would be captured as null.
      this.contextProvider = new ContextProvider(dataComponentParam);
      // DoubleCheck gives one NotificationsSettingsHelper for the whole graph. The authentication
      // manager, the push topics helper, App, MainActivity, the prompt fragment and the settings
      // screens all receive this instance.
      this.notificationsSettingsHelperProvider = DoubleCheck.provider(NotificationsSettingsHelper_Factory.create(contextProvider));
      this.providePlayBillingClientFactoryProvider = DoubleCheck.provider(BillingClientModule_ProvidePlayBillingClientFactoryFactory.create(contextProvider));
      this.cookiesHelperProvider = new CookiesHelperProvider(dataComponentParam);
      this.policyEngineServiceProvider = new PolicyEngineServiceProvider(dataComponentParam);
      // One SharedPreferences from AppModule. It is shared by the policy engine, the preference
      // helper, the billing repository, the push and top stories helpers, and the bridge's app
      // mode and back button handlers.
      this.sharedPreferencesProvider = DoubleCheck.provider(AppModule_SharedPreferencesFactory.create(appModuleParam, contextProvider));
      // The default dispatcher factory is handed over as a provider and is consulted only when the
      // scope is first built.
      this.providesCoroutineScopeProvider = DoubleCheck.provider(CoroutinesScopesModule_ProvidesCoroutineScopeFactory.create(CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory.create()));
      // The PolicyEngineHelper singleton is read by a large part of the graph, and like every
      // DoubleCheck provider here it is built on first demand, not on this line. Its IO dispatcher
      // comes from a new factory object, while the scope is the shared one just above.
      this.policyEngineHelperProvider = DoubleCheck.provider(PolicyEngineHelper_Factory.create(policyEngineServiceProvider, sharedPreferencesProvider, contextProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create()));
      this.qaToolValueProviderImplProvider = QaToolValueProviderImpl_Factory.create(cookiesHelperProvider, policyEngineHelperProvider);
      this.provideQaToolValueProvider = DoubleCheck.provider(AppModule_ProvideQaToolValueProviderFactory.create(appModuleParam, qaToolValueProviderImplProvider));
      this.preferenceHelperProvider = DoubleCheck.provider(PreferenceHelper_Factory.create(sharedPreferencesProvider));
      this.hostsManagerProvider = new HostsManagerProvider(dataComponentParam);
      // contextProvider is passed twice because the factory takes two context-typed parameters;
      // both resolve to the same DataComponent context. hostsManagerProvider is assigned just
      // above, so it is non-null when this factory captures it.
      this.appsFlyerSdkImplProvider = DoubleCheck.provider(AppsFlyerSdkImpl_Factory.create(contextProvider, contextProvider, cookiesHelperProvider, provideQaToolValueProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), preferenceHelperProvider, sharedPreferencesProvider, hostsManagerProvider));
      // The raw cast lets the AppsFlyerSdkImpl provider fill a parameter declared with a different
      // provider type. Billing therefore shares the same AppsFlyerSdkImpl singleton that App,
      // MainActivity, registration and the barrier fragments receive.
      this.billingClientWrapperProvider = DoubleCheck.provider(BillingClientWrapper_Factory.create(providePlayBillingClientFactoryProvider, (Provider) appsFlyerSdkImplProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create()));
      // Unscoped, so each get() builds a new SubscriptionDataRepository. It is set before
      // authenticationManagerImplProvider because that factory captures it.
      this.subscriptionDataRepositoryProvider = SubscriptionDataRepository_Factory.create(billingClientWrapperProvider, sharedPreferencesProvider);
      this.appApiServiceProvider = new AppApiServiceProvider(dataComponentParam);
      // Placed after subscriptionDataRepositoryProvider and appApiServiceProvider because it
      // captures both. DoubleCheck means every consumer, in the root and in every child, works
      // with one AuthenticationManagerImpl.
      this.authenticationManagerImplProvider = DoubleCheck.provider(AuthenticationManagerImpl_Factory.create(contextProvider, notificationsSettingsHelperProvider, subscriptionDataRepositoryProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appApiServiceProvider));
      // The raw cast lets the implementation's provider fill a parameter declared for another
      // type; the value delivered is still the shared AuthenticationManagerImpl.
      this.syncSettingsHelperProvider = DoubleCheck.provider(SyncSettingsHelper_Factory.create(contextProvider, (Provider) authenticationManagerImplProvider));
      this.schedulerProvider = DoubleCheck.provider(Scheduler_Factory.create(contextProvider));
      // Shared by App, AutomaticDownloadWorker and AudioPlayerHelper. audioPlayerHelperProvider in
      // initialize2 captures this field, so this line must run before that pass.
      this.appLifecycleTrackerProvider = DoubleCheck.provider(AppLifecycleTracker_Factory.create(providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create()));
      this.pushedContentHistoryHelperProvider = DoubleCheck.provider(PushedContentHistoryHelper_Factory.create(contextProvider));
      this.structureDownloaderProvider = DoubleCheck.provider(StructureDownloader_Factory.create(appApiServiceProvider));
      this.widgetArticleDaoProvider = new WidgetArticleDaoProvider(dataComponentParam);
      this.electionWidgetConfigBridgeProvider = DoubleCheck.provider(ElectionWidgetConfigBridge_Factory.create());
      // StructureManager comes last in this pass because it captures eight earlier fields, among
      // them the structure downloader, the policy engine, the widget DAO adapter, the election
      // bridge, the scope and the cookies helper. Much of initialize2 and initialize3 then depends
      // on it.
      this.structureManagerProvider = DoubleCheck.provider(StructureManager_Factory.create(contextProvider, hostsManagerProvider, structureDownloaderProvider, policyEngineHelperProvider, widgetArticleDaoProvider, electionWidgetConfigBridgeProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), cookiesHelperProvider));
    }

    /**
     * Second pass: content and image syncing, push topic subscription, external link opening,
     * audio, analytics and the push notification topic helpers. It reads fields set in the first
     * pass, so it must run after initialize.
     */
    private void initialize2(final AppModule appModuleParam,
        final PushNotificationHelperModule pushNotificationHelperModuleParam,
        final DataComponent dataComponentParam) {
      // Unscoped, so each get() builds a new notifier. The election push handler on the next line
      // is its only reader.
      this.glanceWidgetUpdateNotifierProvider = GlanceWidgetUpdateNotifier_Factory.create(contextProvider);
      // Both inputs are cast to raw Provider so their concrete types can fill the handler
      // factory's declared parameter types. The handler itself is a singleton and is injected only
      // into MessagingService.
      this.midtermsElectionPushHandlerProvider = DoubleCheck.provider(MidtermsElectionPushHandler_Factory.create((Provider) SharedModuleElectionPushGateway_Factory.create(), (Provider) glanceWidgetUpdateNotifierProvider));
      this.policiesSyncerProvider = DoubleCheck.provider(PoliciesSyncer_Factory.create(policyEngineHelperProvider));
      this.contentRepoProvider = DoubleCheck.provider(ContentRepo_Factory.create(contextProvider));
      this.imageServiceProvider = new ImageServiceProvider(dataComponentParam);
      // ImagesSyncer needs structureManagerProvider and syncSettingsHelperProvider from initialize
      // and contentRepoProvider from just above. Reordering these lines would hand it a null
      // provider.
      this.imagesSyncerProvider = DoubleCheck.provider(ImagesSyncer_Factory.create(structureManagerProvider, contentRepoProvider, contextProvider, syncSettingsHelperProvider, imageServiceProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create()));
      // Unscoped: ArticlesSyncer and the UpdateClippingsInboundHandler each get a ClippingsManager
      // built from the context when they are first created.
      this.clippingsManagerProvider = ClippingsManager_Factory.create(contextProvider);
      this.articleVersionUpgradeHelperProvider = DoubleCheck.provider(ArticleVersionUpgradeHelper_Factory.create(sharedPreferencesProvider, contentRepoProvider));
      // The widest factory in this pass, with nine inputs: structure, clippings, pushed history,
      // content repo, API service, version upgrade helper, policy engine, scope and IO dispatcher.
      // legacyArticleSource() and LegacyArticleSource_Factory in initialize3 read this field, so
      // it must be set before them.
      this.articlesSyncerProvider = DoubleCheck.provider(ArticlesSyncer_Factory.create(structureManagerProvider, clippingsManagerProvider, pushedContentHistoryHelperProvider, contentRepoProvider, appApiServiceProvider, articleVersionUpgradeHelperProvider, policyEngineHelperProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create()));
      this.editionSyncerProvider = DoubleCheck.provider(EditionSyncer_Factory.create(structureManagerProvider));
      this.subscribedTopicDaoProvider = new SubscribedTopicDaoProvider(dataComponentParam);
      // FirebaseMessaging comes from AppModule and is cached. The topic subscription helper on the
      // next line is its only reader in this graph.
      this.firebaseMessagingProvider = DoubleCheck.provider(AppModule_FirebaseMessagingFactory.create(appModuleParam));
      // One topic subscription helper for the graph, shared by the top stories helper, MyFtHelper,
      // the push topics helper, WidgetUiProvider and FruitWebViewViewModel.
      this.provideTopicSubscriptionHelperProvider = DoubleCheck.provider(PushNotificationHelperModule_ProvideTopicSubscriptionHelperFactory.create(pushNotificationHelperModuleParam, subscribedTopicDaoProvider, firebaseMessagingProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), providesCoroutineScopeProvider));
      this.customTabsIntentProvider = DoubleCheck.provider(AppModule_CustomTabsIntentFactory.create(appModuleParam, contextProvider));
      this.externalWebLinkOpenerImplProvider = ExternalWebLinkOpenerImpl_Factory.create(contextProvider, customTabsIntentProvider, cookiesHelperProvider);
      this.customTabsIntentBuilderProvider = DoubleCheck.provider(AppModule_CustomTabsIntentBuilderFactory.create(appModuleParam, contextProvider));
      // AppModule binds externalWebLinkOpenerImplProvider and the CustomTabsServiceConnection from
      // customTabsIntentBuilderProvider to the ExternalWebLinkOpener type. DoubleCheck makes that
      // binding one opener, shared by MainActivity, settings, both web view clients and the
      // sign-in handler.
      this.externalWebLinkOpenerProvider = DoubleCheck.provider(AppModule_ExternalWebLinkOpenerFactory.create(appModuleParam, externalWebLinkOpenerImplProvider, customTabsIntentBuilderProvider));
      this.emailClicksTrackerServiceProvider = new EmailClicksTrackerServiceProvider(dataComponentParam);
      this.contentRedirectResolverServiceProvider = new ContentRedirectResolverServiceProvider(dataComponentParam);
      // AudioPlayerHelper captures appLifecycleTrackerProvider from the first pass. The native
      // audio notification helper on the next line and several of the bridge's audio handlers
      // share this one player helper.
      this.audioPlayerHelperProvider = DoubleCheck.provider(AudioPlayerHelper_Factory.create(contextProvider, appLifecycleTrackerProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), providesCoroutineScopeProvider));
      this.audioNotificationHelperNativeProvider = DoubleCheck.provider(AudioNotificationHelperNative_Factory.create(contextProvider, CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory.create(), audioPlayerHelperProvider));
      this.firebaseAnalyticsProvider = DoubleCheck.provider(AppModule_FirebaseAnalyticsFactory.create(appModuleParam, contextProvider));
      // Must be assigned before the push topics helper below, which captures it. It takes ten
      // inputs: topic subscription, authentication, structure, policy engine, cookies, API
      // service, context, scope, IO dispatcher and SharedPreferences.
      this.topStoriesHelperProvider = DoubleCheck.provider(TopStoriesHelper_Factory.create(provideTopicSubscriptionHelperProvider, (Provider) authenticationManagerImplProvider, structureManagerProvider, policyEngineHelperProvider, cookiesHelperProvider, appApiServiceProvider, contextProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), sharedPreferencesProvider));
      this.myFtHelperProvider = DoubleCheck.provider(AppModule_MyFtHelperFactory.create(appModuleParam, provideTopicSubscriptionHelperProvider, contextProvider, authenticationManagerImplProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create()));
      // Last in the pass because it captures fourteen inputs, among them topStoriesHelperProvider
      // and myFtHelperProvider from the two lines above and firebaseAnalyticsProvider.
      // MainActivity is the only class injected with it.
      this.pushNotificationTopicsHelperProvider = DoubleCheck.provider(PushNotificationTopicsHelper_Factory.create(sharedPreferencesProvider, structureManagerProvider, provideTopicSubscriptionHelperProvider, firebaseAnalyticsProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), hostsManagerProvider, policyEngineHelperProvider, topStoriesHelperProvider, myFtHelperProvider, (Provider) authenticationManagerImplProvider, contextProvider, notificationsSettingsHelperProvider));
    }

    /**
     * Third pass: billing view models, the article and image sources for the web bridge,
     * demographic data, web audio notifications, the SharedPrefsStore and the content-update
     * function. Most providers here are unscoped, so each get() builds a new object.
     */
    private void initialize3(final AppModule appModuleParam,
        final PushNotificationHelperModule pushNotificationHelperModuleParam,
        final DataComponent dataComponentParam) {
      this.keystoneCampaignPolicyHelperProvider = KeystoneCampaignPolicyHelper_Factory.create(policyEngineHelperProvider);
      // PriceHelper_Factory.create() takes no inputs, so each pricing helper built here gets a new
      // PriceHelper.
      this.subscriptionPricingHelperProvider = SubscriptionPricingHelper_Factory.create(PriceHelper_Factory.create());
      // Unscoped, so each get() builds a new SubscriptionViewModel with its own repository,
      // keystone helper and pricing helper, which are also unscoped. Only the authentication
      // manager and billing wrapper are shared singletons.
      this.subscriptionViewModelProvider = SubscriptionViewModel_Factory.create((Provider) authenticationManagerImplProvider, subscriptionDataRepositoryProvider, billingClientWrapperProvider, keystoneCampaignPolicyHelperProvider, subscriptionPricingHelperProvider);
      this.upgradeSubscriptionViewModelProvider = UpgradeSubscriptionViewModel_Factory.create(subscriptionDataRepositoryProvider, billingClientWrapperProvider);
      // Provider form of legacyArticleSource(), read by articleHandlerProvider on the next line.
      // Both must follow initialize2, which sets articlesSyncerProvider and contentRepoProvider.
      this.legacyArticleSourceProvider = LegacyArticleSource_Factory.create(contentRepoProvider, articlesSyncerProvider);
      // Unscoped ArticleHandler for the bridge's GetArticleHandler; each get() builds a handler
      // with a new legacy source and a new KmpArticleSource. The raw casts let the concrete source
      // providers fill the factory's declared parameter types.
      this.articleHandlerProvider = ArticleHandler_Factory.create(policyEngineHelperProvider, (Provider) legacyArticleSourceProvider, (Provider) KmpArticleSource_Factory.create());
      this.applicationProvider = new ApplicationProvider(dataComponentParam);
      // Provider form of kmpImageSource(), read by the web view child's GetImageHandler. It needs
      // imagesSyncerProvider from initialize2.
      this.kmpImageSourceProvider = KmpImageSource_Factory.create(hostsManagerProvider, policyEngineHelperProvider, structureManagerProvider, imagesSyncerProvider);
      // One DemographicDataRepository, shared by RegistrationConsentActivity and the bridge's web
      // app configuration handler.
      this.demographicDataRepositoryProvider = DoubleCheck.provider(DemographicDataRepository_Factory.create(contextProvider, providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create()));
      // Shared by the persistent notification and audio action bridge handlers and by
      // FruitWebViewViewModel, alongside the native helper from initialize2.
      this.audioNotificationHelperWebProvider = DoubleCheck.provider(AudioNotificationHelperWeb_Factory.create(contextProvider, CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create()));
      // Unscoped, so each FruitWebViewViewModel that is built gets a new SharedPrefsStore over the
      // shared SharedPreferences.
      this.sharedPrefsStoreProvider = SharedPrefsStore_Factory.create(sharedPreferencesProvider);
      // Takes the same inputs as function2OfSyncTypeAndBooleanAndUnit, but as providers, so each
      // value is read when a function is built rather than when this line runs.
      this.provideStartContentUpdateProvider = ContentUpdateModule_ProvideStartContentUpdateFactory.create(contextProvider, hostsManagerProvider, (Provider) authenticationManagerImplProvider, structureManagerProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), providesCoroutineScopeProvider);
    }

    /**
     * Each child factory method returns a new factory bound to this root. The children it creates
     * share this root's singletons but keep their own cached objects.
     */
    @Override
    public MainActivityComponent.Factory mainActivityComponent() {
      return new MainActivityComponentFactory(appComponentImpl);
    }

    @Override
    public WebViewComponent.Factory webViewComponent() {
      return new WebViewComponentFactory(appComponentImpl);
    }

    @Override
    public BillingComponent.Factory billingComponent() {
      return new BillingComponentFactory(appComponentImpl);
    }

    @Override
    public UpgradeBillingComponent.Factory upgradeBillingComponent() {
      return new UpgradeBillingComponentFactory(appComponentImpl);
    }

    @Override
    public SettingsComponent.Factory settingsComponent() {
      return new SettingsComponentFactory(appComponentImpl);
    }

    @Override
    public RegistrationComponent.Factory registrationComponent() {
      return new RegistrationComponentFactory(appComponentImpl);
    }

    @Override
    public InAppWebViewComponent.Factory inAppWebViewComponent() {
      return new InAppWebViewComponentFactory(appComponentImpl);
    }

    /**
     * Builds a new WidgetViewModel with a new RoomWidgetRepository on every call. The policy
     * engine and QA value provider it receives are the shared singletons.
     */
    @Override
    public WidgetViewModel widgetViewModel() {
      return new WidgetViewModel(roomWidgetRepository(), policyEngineHelperProvider.get(), provideQaToolValueProvider.get());
    }

    /**
     * Field-injects the application object. The helper's return value is dropped because it
     * modifies the passed instance in place.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }

    @Override
    public void inject(DismissNotificationReceiver dismissNotificationReceiver) {
    }

    @Override
    public void inject(InstallReferrerReceiver installReferrerReceiver) {
    }

    @Override
    public void inject(AppInitializer appInitializer) {
      injectAppInitializer(appInitializer);
    }

    @Override
    public void inject(SpoorClientInitializer spoorClientInitializer) {
      injectSpoorClientInitializer(spoorClientInitializer);
    }

    @Override
    public void inject(TrackerImpl trackerImpl) {
      injectTrackerImpl(trackerImpl);
    }

    /**
     * Returns a new factory for the stateless push child.
     */
    @Override
    public PushComponent.Factory pushComponent() {
      return new PushComponentFactory(appComponentImpl);
    }

    /**
     * Sets the two fields AppInitializer needs: HostsManager from DataComponent, which throws on
     * null instead of injecting it, and the shared PolicyEngineHelper.
     */
    private AppInitializer injectAppInitializer(AppInitializer instance) {
      AppInitializer_MembersInjector.injectHostsManager(instance, Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()));
      AppInitializer_MembersInjector.injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
      return instance;
    }

    /**
     * Same two values as for AppInitializer, set through SpoorClientInitializer's own member
     * injector.
     */
    private SpoorClientInitializer injectSpoorClientInitializer(SpoorClientInitializer instance) {
      SpoorClientInitializer_MembersInjector.injectHostsManager(instance, Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()));
      SpoorClientInitializer_MembersInjector.injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
      return instance;
    }

    /**
     * Only the policy engine is injected, and it is the same PolicyEngineHelper every other
     * consumer sees.
     */
    private TrackerImpl injectTrackerImpl(TrackerImpl instance) {
      TrackerImpl_MembersInjector.injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
      return instance;
    }

    @Override
    public void inject(MessagingService messagingService) {
      injectMessagingService(messagingService);
    }

    @Override
    public void inject(SyncAdapter syncAdapter) {
      injectSyncAdapter(syncAdapter);
    }

    @Override
    public void inject(AutomaticDownloadWorker worker) {
      injectAutomaticDownloadWorker(worker);
    }

    @Override
    public void inject(WidgetUiProvider widgetUiProvider) {
      injectWidgetUiProvider(widgetUiProvider);
    }

    @Override
    public void inject(WidgetArticleActivity widgetArticleActivity) {
      injectWidgetArticleActivity(widgetArticleActivity);
    }

    @Override
    public void inject(WidgetElectionActivity widgetElectionActivity) {
      injectWidgetElectionActivity(widgetElectionActivity);
    }

    @Override
    public void inject(WidgetImageCacheWorker widgetImageCacheWorker) {
      injectWidgetImageCacheWorker(widgetImageCacheWorker);
    }

    /**
     * Each of the six values is a DoubleCheck singleton, so the get() calls here force creation of
     * those objects, and of everything they depend on, when the App is injected.
     */
    private App injectApp(App instance) {
      App_MembersInjector.injectMSyncSettingsHelper(instance, syncSettingsHelperProvider.get());
      App_MembersInjector.injectMNotificationsSettingsHelper(instance, notificationsSettingsHelperProvider.get());
      App_MembersInjector.injectMAuthenticationManager(instance, authenticationManagerImplProvider.get());
      App_MembersInjector.injectMScheduler(instance, schedulerProvider.get());
      App_MembersInjector.injectAppLifecycleTracker(instance, appLifecycleTrackerProvider.get());
      App_MembersInjector.injectAppsFlyerSdk(instance, appsFlyerSdkImplProvider.get());
      return instance;
    }

    /**
     * MessagingService receives ten values. Context, image service and HostsManager come from
     * DataComponent at this moment and throw on null; the rest are shared singletons, including
     * the election push handler from initialize2.
     */
    private MessagingService injectMessagingService(MessagingService instance) {
      MessagingService_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(dataComponent.context()));
      MessagingService_MembersInjector.injectImageService(instance, Preconditions.checkNotNullFromComponent(dataComponent.imageService()));
      MessagingService_MembersInjector.injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
      MessagingService_MembersInjector.injectAuthenticationManager(instance, authenticationManagerImplProvider.get());
      MessagingService_MembersInjector.injectPushedContentHistoryHelper(instance, pushedContentHistoryHelperProvider.get());
      MessagingService_MembersInjector.injectHostsManager(instance, Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()));
      MessagingService_MembersInjector.injectStructureManager(instance, structureManagerProvider.get());
      MessagingService_MembersInjector.injectAppsFlyerSdk(instance, appsFlyerSdkImplProvider.get());
      MessagingService_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
      MessagingService_MembersInjector.injectMidtermsElectionPushHandler(instance, midtermsElectionPushHandlerProvider.get());
      return instance;
    }

    /**
     * SyncAdapter gets a Lazy over the policies syncer, so PoliciesSyncer is not built until the
     * adapter first calls that Lazy's get(). It also gets a new KmpImageSource and a new
     * ArticleHandler from the helper methods; the other values are shared singletons or
     * dispatchers.
     */
    private SyncAdapter injectSyncAdapter(SyncAdapter instance) {
      SyncAdapter_MembersInjector.injectMHostsManager(instance, Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()));
      SyncAdapter_MembersInjector.injectMStructureManager(instance, structureManagerProvider.get());
      SyncAdapter_MembersInjector.injectMPoliciesSyncer(instance, DoubleCheck.lazy(policiesSyncerProvider));
      SyncAdapter_MembersInjector.injectImageSource(instance, kmpImageSource());
      SyncAdapter_MembersInjector.injectArticleHandler(instance, articleHandler());
      SyncAdapter_MembersInjector.injectMEditionSyncer(instance, editionSyncerProvider.get());
      SyncAdapter_MembersInjector.injectPushedContentHistoryHelper(instance, pushedContentHistoryHelperProvider.get());
      SyncAdapter_MembersInjector.injectScope(instance, providesCoroutineScopeProvider.get());
      SyncAdapter_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      return instance;
    }

    /**
     * Eight fields, all shared singletons or values taken from DataComponent and the dispatcher
     * module. Nothing here is built only for the worker.
     */
    private AutomaticDownloadWorker injectAutomaticDownloadWorker(AutomaticDownloadWorker instance) {
      AutomaticDownloadWorker_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(dataComponent.context()));
      AutomaticDownloadWorker_MembersInjector.injectHostsManager(instance, Preconditions.checkNotNullFromComponent(dataComponent.hostsManager()));
      AutomaticDownloadWorker_MembersInjector.injectAuthenticationManager(instance, authenticationManagerImplProvider.get());
      AutomaticDownloadWorker_MembersInjector.injectStructureManager(instance, structureManagerProvider.get());
      AutomaticDownloadWorker_MembersInjector.injectScheduler(instance, schedulerProvider.get());
      AutomaticDownloadWorker_MembersInjector.injectAppLifecycleTracker(instance, appLifecycleTrackerProvider.get());
      AutomaticDownloadWorker_MembersInjector.injectScope(instance, providesCoroutineScopeProvider.get());
      AutomaticDownloadWorker_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      return instance;
    }

    /**
     * Each injection builds a new content refresher, a new analytics object and a new image cache
     * scheduler. Only the topic subscription helper is shared.
     */
    private WidgetUiProvider injectWidgetUiProvider(WidgetUiProvider instance) {
      WidgetUiProvider_MembersInjector.injectContentRefresher(instance, appWidgetContentRefresher());
      WidgetUiProvider_MembersInjector.injectAnalytics(instance, new SpoorWidgetAnalytics());
      WidgetUiProvider_MembersInjector.injectImageCacheScheduler(instance, widgetImageCacheScheduler());
      WidgetUiProvider_MembersInjector.injectTopicSubscriptionHelper(instance, provideTopicSubscriptionHelperProvider.get());
      return instance;
    }

    /**
     * Everything injected here is new for each activity: an article intent factory, an analytics
     * object and a dimensions resolver.
     */
    private WidgetArticleActivity injectWidgetArticleActivity(WidgetArticleActivity instance) {
      WidgetArticleActivity_MembersInjector.injectArticleIntentFactory(instance, new AppWidgetArticleIntentFactory());
      WidgetArticleActivity_MembersInjector.injectAnalytics(instance, new SpoorWidgetAnalytics());
      WidgetArticleActivity_MembersInjector.injectDimensionsResolver(instance, widgetDimensionsResolver());
      return instance;
    }

    /**
     * The tap handler is assembled fresh by widgetElectionTapHandler for each activity.
     */
    private WidgetElectionActivity injectWidgetElectionActivity(WidgetElectionActivity instance) {
      WidgetElectionActivity_MembersInjector.injectTapHandler(instance, widgetElectionTapHandler());
      return instance;
    }

    /**
     * The worker's image cache is a new RoomWidgetImageCache for each injection, which requires
     * all four DataComponent values to be non-null.
     */
    private WidgetImageCacheWorker injectWidgetImageCacheWorker(WidgetImageCacheWorker instance) {
      WidgetImageCacheWorker_MembersInjector.injectImageCache(instance, roomWidgetImageCache());
      return instance;
    }

    /**
     * Adapter that exposes DataComponent.context() as a Provider so factories can take it. It
     * keeps no result: every get() calls the accessor again, and a null return throws through
     * checkNotNullFromComponent. The adapter classes below follow the same pattern for other
     * DataComponent accessors.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final DataComponent dataComponent;

      ContextProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.context());
      }
    }

    /**
     * Read by the QA value provider, AppsFlyerSdkImpl, StructureManager, TopStoriesHelper, the
     * link opener implementation, GetPoliciesHandler, CookieFlushInboundHandler and
     * FruitWebViewViewModel.
     */
    private static final class CookiesHelperProvider implements Provider<CookiesHelper> {
      private final DataComponent dataComponent;

      CookiesHelperProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public CookiesHelper get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.cookiesHelper());
      }
    }

    /**
     * Its only reader is the policy engine factory, so the service is first requested when
     * PolicyEngineHelper is first built.
     */
    private static final class PolicyEngineServiceProvider implements Provider<PolicyEngineService> {
      private final DataComponent dataComponent;

      PolicyEngineServiceProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public PolicyEngineService get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.policyEngineService());
      }
    }

    /**
     * Several injectors bypass this adapter and call dataComponent.hostsManager() directly. Both
     * paths return whatever the DataComponent hands back at that moment.
     */
    private static final class HostsManagerProvider implements Provider<HostsManager> {
      private final DataComponent dataComponent;

      HostsManagerProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public HostsManager get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.hostsManager());
      }
    }

    /**
     * NotificationsFragment receives this adapter wrapped in a Lazy, so its API service is
     * requested on first use and then kept by that Lazy.
     */
    private static final class AppApiServiceProvider implements Provider<AppApiService> {
      private final DataComponent dataComponent;

      AppApiServiceProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public AppApiService get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.appApiService());
      }
    }

    /**
     * Read by StructureManager. RoomWidgetImageCache and RoomWidgetRepository call the
     * DataComponent accessor directly instead.
     */
    private static final class WidgetArticleDaoProvider implements Provider<WidgetArticleDao> {
      private final DataComponent dataComponent;

      WidgetArticleDaoProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public WidgetArticleDao get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.widgetArticleDao());
      }
    }

    /**
     * Read only by the ImagesSyncer factory. MessagingService and the widget image cache take the
     * image service from DataComponent directly.
     */
    private static final class ImageServiceProvider implements Provider<ImageService> {
      private final DataComponent dataComponent;

      ImageServiceProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public ImageService get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.imageService());
      }
    }

    /**
     * Read only by the topic subscription helper that PushNotificationHelperModule provides.
     */
    private static final class SubscribedTopicDaoProvider implements Provider<SubscribedTopicDao> {
      private final DataComponent dataComponent;

      SubscribedTopicDaoProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public SubscribedTopicDao get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.subscribedTopicDao());
      }
    }

    /**
     * Read by the main activity child's EmailClicksTracker factory.
     */
    private static final class EmailClicksTrackerServiceProvider implements Provider<EmailClicksTrackerService> {
      private final DataComponent dataComponent;

      EmailClicksTrackerServiceProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public EmailClicksTrackerService get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.emailClicksTrackerService());
      }
    }

    /**
     * Read by the main activity child's NetworkContentRedirectResolver factory.
     */
    private static final class ContentRedirectResolverServiceProvider implements Provider<ContentRedirectResolverService> {
      private final DataComponent dataComponent;

      ContentRedirectResolverServiceProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public ContentRedirectResolverService get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.contentRedirectResolverService());
      }
    }

    /**
     * Supplies the Application to the two referrer get handlers in the web view child.
     */
    private static final class ApplicationProvider implements Provider<Application> {
      private final DataComponent dataComponent;

      ApplicationProvider(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
      }

      @Override
      public Application get() {
        return Preconditions.checkNotNullFromComponent(dataComponent.application());
      }
    }
  }

  /**
   * Creates one MainActivityComponent per call for the given activity, each with its own
   * MainActivityModule.
   */
  private static final class MainActivityComponentFactory implements MainActivityComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MainActivityComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public MainActivityComponent create(Activity activity) {
      // A null activity fails here, before any provider in the child is built.
      Preconditions.checkNotNull(activity);
      return new MainActivityComponentImpl(appComponentImpl, new MainActivityModule(), activity);
    }
  }

  /**
   * Per-activity child. It caches an email click tracker, a redirect resolver, a startup tracker
   * and a WebViewClient for one activity, and reads everything else from the root.
   */
  private static final class MainActivityComponentImpl implements MainActivityComponent {
    private final AppComponentImpl appComponentImpl;

    private final MainActivityComponentImpl mainActivityComponentImpl = this;

    Provider<EmailClicksTracker> emailClicksTrackerProvider;

    Provider<NetworkContentRedirectResolver> networkContentRedirectResolverProvider;

    Provider<NativeStartupTracker> nativeStartupTrackerProvider;

    Provider<Activity> activityProvider;

    Provider<WebViewClient> webViewClientProvider;

    /**
     * Kept as a field because contentRedirectResolver() calls the module again on each
     * MainActivity injection, after construction has finished.
     */
    private final MainActivityModule mainActivityModule;

    MainActivityComponentImpl(AppComponentImpl appComponentImpl,
        MainActivityModule mainActivityModuleParam, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivityModule = mainActivityModuleParam;
      initialize(mainActivityModuleParam, activityParam);
    }

    /**
     * The module adapts the cached NetworkContentRedirectResolver to the ContentRedirectResolver
     * type. It is called once per injection and receives the same resolver instance each time for
     * this child.
     */
    private ContentRedirectResolver contentRedirectResolver() {
      return MainActivityModule_ContentRedirectResolverFactory.contentRedirectResolver(mainActivityModule, networkContentRedirectResolverProvider.get());
    }

    /**
     * activityProvider and nativeStartupTrackerProvider must be set before the WebViewClient
     * factory, which captures both.
     */
    private void initialize(final MainActivityModule mainActivityModuleParam,
        final Activity activityParam) {
      // SingleCheck caches the tracker for this child without locking, so concurrent first
      // requests may each build one. DoubleCheck, used elsewhere, builds exactly once.
      this.emailClicksTrackerProvider = SingleCheck.provider(EmailClicksTracker_Factory.create(appComponentImpl.emailClicksTrackerServiceProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create()));
      // Also SingleCheck. It takes the service adapter and the app-wide scope from the root, so
      // each child's resolver receives the shared scope rather than one tied to the activity.
      this.networkContentRedirectResolverProvider = SingleCheck.provider(NetworkContentRedirectResolver_Factory.create(appComponentImpl.contentRedirectResolverServiceProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create()));
      // One NativeStartupTracker per child, built from the shared StructureManager. The
      // WebViewClient and MainActivity receive this same instance.
      this.nativeStartupTrackerProvider = DoubleCheck.provider(NativeStartupTracker_Factory.create(appComponentImpl.structureManagerProvider));
      // Wraps the activity passed to the factory, so every get() returns that one object.
      this.activityProvider = InstanceFactory.create(activityParam);
      // One WebViewClient per child. viewClient() and any other reader of this provider get the
      // same client, built from the activity, the shared link opener, HostsManager and this
      // child's startup tracker.
      this.webViewClientProvider = DoubleCheck.provider(MainActivityModule_WebViewClientFactory.create(mainActivityModuleParam, activityProvider, appComponentImpl.externalWebLinkOpenerProvider, appComponentImpl.hostsManagerProvider, nativeStartupTrackerProvider));
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public WebViewClient viewClient() {
      return webViewClientProvider.get();
    }

    /**
     * Injects 22 values. Most are root singletons; the email tracker, redirect resolver and
     * startup tracker are this child's cached objects, and the subscription repository is built
     * new for each injection.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // HostsManager, like the cookies helper and API service further down, comes straight from
      // DataComponent at injection time and throws on null.
      MainActivity_MembersInjector.injectMHostsManager(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.hostsManager()));
      MainActivity_MembersInjector.injectMAuthenticationManager(instance, appComponentImpl.authenticationManagerImplProvider.get());
      MainActivity_MembersInjector.injectMStructureManager(instance, appComponentImpl.structureManagerProvider.get());
      MainActivity_MembersInjector.injectMSyncSettingsHelper(instance, appComponentImpl.syncSettingsHelperProvider.get());
      MainActivity_MembersInjector.injectMNotificationsSettingsHelper(instance, appComponentImpl.notificationsSettingsHelperProvider.get());
      MainActivity_MembersInjector.injectMCookiesHelper(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.cookiesHelper()));
      MainActivity_MembersInjector.injectMExternalWebLinkOpener(instance, appComponentImpl.externalWebLinkOpenerProvider.get());
      MainActivity_MembersInjector.injectMPolicyEngineHelper(instance, appComponentImpl.policyEngineHelperProvider.get());
      MainActivity_MembersInjector.injectMEmailClicksTracker(instance, emailClicksTrackerProvider.get());
      MainActivity_MembersInjector.injectContentRedirectResolver(instance, contentRedirectResolver());
      MainActivity_MembersInjector.injectMAudioNotificationHelperNative(instance, appComponentImpl.audioNotificationHelperNativeProvider.get());
      MainActivity_MembersInjector.injectAudioPlayerHelper(instance, appComponentImpl.audioPlayerHelperProvider.get());
      MainActivity_MembersInjector.injectPushNotificationTopicsHelper(instance, appComponentImpl.pushNotificationTopicsHelperProvider.get());
      MainActivity_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      MainActivity_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      MainActivity_MembersInjector.injectIoDispatcher(instance, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      MainActivity_MembersInjector.injectQaToolValueProvider(instance, appComponentImpl.provideQaToolValueProvider.get());
      MainActivity_MembersInjector.injectAppsFlyerSdk(instance, appComponentImpl.appsFlyerSdkImplProvider.get());
      MainActivity_MembersInjector.injectBillingClientWrapper(instance, appComponentImpl.billingClientWrapperProvider.get());
      MainActivity_MembersInjector.injectSubscriptionDataRepository(instance, appComponentImpl.subscriptionDataRepository());
      MainActivity_MembersInjector.injectAppApiService(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.appApiService()));
      MainActivity_MembersInjector.injectNativeStartupTracker(instance, nativeStartupTrackerProvider.get());
      return instance;
    }
  }

  /**
   * Each create() returns a new stateless billing child bound to the root.
   */
  private static final class BillingComponentFactory implements BillingComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BillingComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public BillingComponent create() {
      return new BillingComponentImpl(appComponentImpl);
    }
  }

  /**
   * Holds no providers of its own; every value it injects comes from the root.
   */
  private static final class BillingComponentImpl implements BillingComponent {
    private final AppComponentImpl appComponentImpl;

    private final BillingComponentImpl billingComponentImpl = this;

    BillingComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(BarrierFragment fragment) {
      injectBarrierFragment(fragment);
    }

    /**
     * The barrier fragment gets a new ViewModelFactory whose map holds only the two billing view
     * models. It also receives the shared QA provider, policy engine, authentication manager,
     * scope and AppsFlyerSdkImpl.
     */
    private BarrierFragment injectBarrierFragment(BarrierFragment instance) {
      BarrierFragment_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactory());
      BarrierFragment_MembersInjector.injectQaToolValueProvider(instance, appComponentImpl.provideQaToolValueProvider.get());
      BarrierFragment_MembersInjector.injectPolicyEngineHelper(instance, appComponentImpl.policyEngineHelperProvider.get());
      BarrierFragment_MembersInjector.injectAuthenticationManagerImpl(instance, appComponentImpl.authenticationManagerImplProvider.get());
      BarrierFragment_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      BarrierFragment_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      BarrierFragment_MembersInjector.injectAppsFlyerSdk(instance, appComponentImpl.appsFlyerSdkImplProvider.get());
      return instance;
    }
  }

  /**
   * Same shape as the billing child factory, for the upgrade barrier.
   */
  private static final class UpgradeBillingComponentFactory implements UpgradeBillingComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private UpgradeBillingComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public UpgradeBillingComponent create() {
      return new UpgradeBillingComponentImpl(appComponentImpl);
    }
  }

  /**
   * Stateless child whose only target is UpgradeBarrierFragment.
   */
  private static final class UpgradeBillingComponentImpl implements UpgradeBillingComponent {
    private final AppComponentImpl appComponentImpl;

    private final UpgradeBillingComponentImpl upgradeBillingComponentImpl = this;

    UpgradeBillingComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(UpgradeBarrierFragment fragment) {
      injectUpgradeBarrierFragment(fragment);
    }

    /**
     * Unlike the billing barrier, this fragment receives no QA value provider and no
     * authentication manager.
     */
    private UpgradeBarrierFragment injectUpgradeBarrierFragment(UpgradeBarrierFragment instance) {
      UpgradeBarrierFragment_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactory());
      UpgradeBarrierFragment_MembersInjector.injectPolicyEngineHelper(instance, appComponentImpl.policyEngineHelperProvider.get());
      UpgradeBarrierFragment_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      UpgradeBarrierFragment_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      UpgradeBarrierFragment_MembersInjector.injectAppsFlyerSdk(instance, appComponentImpl.appsFlyerSdkImplProvider.get());
      return instance;
    }
  }

  /**
   * Each create() returns a new stateless push child.
   */
  private static final class PushComponentFactory implements PushComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PushComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public PushComponent create() {
      return new PushComponentImpl(appComponentImpl);
    }
  }

  /**
   * Stateless child used only to inject DailyBriefingPromptFragment.
   */
  private static final class PushComponentImpl implements PushComponent {
    private final AppComponentImpl appComponentImpl;

    private final PushComponentImpl pushComponentImpl = this;

    PushComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(DailyBriefingPromptFragment dailyBriefingPromptFragment) {
      injectDailyBriefingPromptFragment(dailyBriefingPromptFragment);
    }

    /**
     * The context comes from DataComponent at injection time and must be non-null. The preferences
     * and the notifications settings helper are the root singletons.
     */
    private DailyBriefingPromptFragment injectDailyBriefingPromptFragment(DailyBriefingPromptFragment instance) {
      DailyBriefingPromptFragment_MembersInjector.injectMContext(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.context()));
      DailyBriefingPromptFragment_MembersInjector.injectMSharedPreferences(instance, appComponentImpl.sharedPreferencesProvider.get());
      DailyBriefingPromptFragment_MembersInjector.injectMNotificationsSettingsHelper(instance, appComponentImpl.notificationsSettingsHelperProvider.get());
      return instance;
    }
  }

  /**
   * Each create() returns a new stateless settings child.
   */
  private static final class SettingsComponentFactory implements SettingsComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SettingsComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public SettingsComponent create() {
      return new SettingsComponentImpl(appComponentImpl);
    }
  }

  /**
   * Stateless child for the settings screens. Its three inject targets all receive root singletons
   * or per-injection objects.
   */
  private static final class SettingsComponentImpl implements SettingsComponent {
    private final AppComponentImpl appComponentImpl;

    private final SettingsComponentImpl settingsComponentImpl = this;

    SettingsComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(SettingsActivity.SettingsActivityFragment settingsActivity) {
      injectSettingsActivityFragment(settingsActivity);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      injectNotificationsFragment(notificationsFragment);
    }

    @Override
    public void inject(NotificationsSettingsActivity notificationsSettingsActivity) {
      injectNotificationsSettingsActivity(notificationsSettingsActivity);
    }

    /**
     * The settings fragment receives a new KmpImageSource and a new ArticleHandler, separate from
     * the ones SyncAdapter holds, alongside the shared singletons and both dispatchers.
     */
    private SettingsActivity.SettingsActivityFragment injectSettingsActivityFragment(SettingsActivity.SettingsActivityFragment instance) {
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMAuthenticationManager(instance, appComponentImpl.authenticationManagerImplProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMExternalWebLinkOpener(instance, appComponentImpl.externalWebLinkOpenerProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMSyncSettingsHelper(instance, appComponentImpl.syncSettingsHelperProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMHostsManager(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.hostsManager()));
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMStructureManager(instance, appComponentImpl.structureManagerProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMContentRepo(instance, appComponentImpl.contentRepoProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectPolicyEngineHelper(instance, appComponentImpl.policyEngineHelperProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectIoDispatcher(instance, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectImageSource(instance, appComponentImpl.kmpImageSource());
      SettingsActivity_SettingsActivityFragment_MembersInjector.injectArticleHandler(instance, appComponentImpl.articleHandler());
      return instance;
    }

    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      NotificationsFragment_MembersInjector.injectNotificationsSettingsHelper(instance, appComponentImpl.notificationsSettingsHelperProvider.get());
      NotificationsFragment_MembersInjector.injectAuthenticationManager(instance, appComponentImpl.authenticationManagerImplProvider.get());
      NotificationsFragment_MembersInjector.injectPolicyEngineHelper(instance, appComponentImpl.policyEngineHelperProvider.get());
      // The API service is passed as a Lazy, so DataComponent.appApiService() is first called when
      // the fragment uses it, and the Lazy then keeps that first result.
      NotificationsFragment_MembersInjector.injectAppApiService(instance, DoubleCheck.lazy(appComponentImpl.appApiServiceProvider));
      NotificationsFragment_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      NotificationsFragment_MembersInjector.injectDispatcher(instance, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    /**
     * Only the notifications settings helper is injected into this activity.
     */
    private NotificationsSettingsActivity injectNotificationsSettingsActivity(
        NotificationsSettingsActivity instance) {
      NotificationsSettingsActivity_MembersInjector.injectMNotificationsSettingsHelper(instance, appComponentImpl.notificationsSettingsHelperProvider.get());
      return instance;
    }
  }

  /**
   * Each create() returns a new stateless registration child.
   */
  private static final class RegistrationComponentFactory implements RegistrationComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private RegistrationComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public RegistrationComponent create() {
      return new RegistrationComponentImpl(appComponentImpl);
    }
  }

  /**
   * Stateless child for the two registration activities.
   */
  private static final class RegistrationComponentImpl implements RegistrationComponent {
    private final AppComponentImpl appComponentImpl;

    private final RegistrationComponentImpl registrationComponentImpl = this;

    RegistrationComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(RegistrationActivity registrationActivity) {
      injectRegistrationActivity(registrationActivity);
    }

    @Override
    public void inject(RegistrationConsentActivity registrationConsentActivity) {
      injectRegistrationConsentActivity(registrationConsentActivity);
    }

    /**
     * RegistrationActivity gets its own new SubscriptionDataRepository and the API service read
     * from DataComponent at this moment.
     */
    private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
      RegistrationActivity_MembersInjector.injectAuthenticationManager(instance, appComponentImpl.authenticationManagerImplProvider.get());
      RegistrationActivity_MembersInjector.injectAppApiService(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.appApiService()));
      RegistrationActivity_MembersInjector.injectSubscriptionDataRepository(instance, appComponentImpl.subscriptionDataRepository());
      RegistrationActivity_MembersInjector.injectIoDispatcher(instance, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      RegistrationActivity_MembersInjector.injectAppScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      RegistrationActivity_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      RegistrationActivity_MembersInjector.injectAppsFlyerSdk(instance, appComponentImpl.appsFlyerSdkImplProvider.get());
      return instance;
    }

    /**
     * The consent screen shares the root's DemographicDataRepository with the bridge's web app
     * configuration handler.
     */
    private RegistrationConsentActivity injectRegistrationConsentActivity(
        RegistrationConsentActivity instance) {
      RegistrationConsentActivity_MembersInjector.injectAuthenticationManager(instance, appComponentImpl.authenticationManagerImplProvider.get());
      RegistrationConsentActivity_MembersInjector.injectAppApiService(instance, Preconditions.checkNotNullFromComponent(appComponentImpl.dataComponent.appApiService()));
      RegistrationConsentActivity_MembersInjector.injectDemographicDataRepository(instance, appComponentImpl.demographicDataRepositoryProvider.get());
      RegistrationConsentActivity_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      RegistrationConsentActivity_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      RegistrationConsentActivity_MembersInjector.injectIoDispatcher(instance, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }
  }

  /**
   * Creates an in-app browser child for one AppCompatActivity, with a new InAppWebViewModule each
   * time.
   */
  private static final class InAppWebViewComponentFactory implements InAppWebViewComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private InAppWebViewComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public InAppWebViewComponent create(AppCompatActivity activity) {
      Preconditions.checkNotNull(activity);
      return new InAppWebViewComponentImpl(appComponentImpl, new InAppWebViewModule(), activity);
    }
  }

  /**
   * Per-browser child. It caches one view model, one web view client and one proxy, so an activity
   * and a fragment injected through the same child share them.
   */
  private static final class InAppWebViewComponentImpl implements InAppWebViewComponent {
    private final AppComponentImpl appComponentImpl;

    private final InAppWebViewComponentImpl inAppWebViewComponentImpl = this;

    Provider<AppCompatActivity> activityProvider;

    Provider<InAppBrowserViewModel> provideInAppBrowserViewModelProvider;

    Provider<InAppWebViewClient> provideWebViewClientProvider;

    Provider<InAppWebViewProxy> provideWebViewProxyProvider;

    InAppWebViewComponentImpl(AppComponentImpl appComponentImpl,
        InAppWebViewModule inAppWebViewModuleParam, AppCompatActivity activityParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(inAppWebViewModuleParam, activityParam);
    }

    /**
     * Fixed order: the activity feeds the view model, the view model feeds the client, and the
     * client feeds the proxy. Each factory captures the provider built on the line before it.
     */
    private void initialize(final InAppWebViewModule inAppWebViewModuleParam,
        final AppCompatActivity activityParam) {
      this.activityProvider = InstanceFactory.create(activityParam);
      this.provideInAppBrowserViewModelProvider = DoubleCheck.provider(InAppWebViewModule_ProvideInAppBrowserViewModelFactory.create(inAppWebViewModuleParam, activityProvider));
      // The client also takes the root's HostsManager adapter and shared external link opener,
      // plus the same activity.
      this.provideWebViewClientProvider = DoubleCheck.provider(InAppWebViewModule_ProvideWebViewClientFactory.create(inAppWebViewModuleParam, provideInAppBrowserViewModelProvider, appComponentImpl.hostsManagerProvider, appComponentImpl.externalWebLinkOpenerProvider, activityProvider));
      this.provideWebViewProxyProvider = DoubleCheck.provider(InAppWebViewModule_ProvideWebViewProxyFactory.create(inAppWebViewModuleParam, provideWebViewClientProvider));
    }

    @Override
    public void inject(InAppWebViewActivity activity) {
      injectInAppWebViewActivity(activity);
    }

    @Override
    public void inject(InAppWebViewFragment fragment) {
      injectInAppWebViewFragment(fragment);
    }

    /**
     * The activity receives the child's cached view model; a later fragment injection through this
     * child gets the same instance.
     */
    private InAppWebViewActivity injectInAppWebViewActivity(InAppWebViewActivity instance) {
      InAppWebViewActivity_MembersInjector.injectViewModel(instance, provideInAppBrowserViewModelProvider.get());
      return instance;
    }

    /**
     * Getting the proxy builds the client and the view model if they do not yet exist, so the
     * order of these two calls does not change which instances are injected.
     */
    private InAppWebViewFragment injectInAppWebViewFragment(InAppWebViewFragment instance) {
      InAppWebViewFragment_MembersInjector.injectWebViewProxy(instance, provideWebViewProxyProvider.get());
      InAppWebViewFragment_MembersInjector.injectViewModel(instance, provideInAppBrowserViewModelProvider.get());
      return instance;
    }
  }

  /**
   * Creates a web view child for an activity and fragment pair, each call with a new
   * WebviewModule.
   */
  private static final class WebViewComponentFactory implements WebViewComponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private WebViewComponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public WebViewComponent create(Activity activity, Fragment fragment) {
      // Both arguments are checked before anything is built, so a null fragment cannot leave a
      // half-made child.
      Preconditions.checkNotNull(activity);
      Preconditions.checkNotNull(fragment);
      return new WebViewComponentImpl(appComponentImpl, new WebviewModule(), activity, fragment);
    }
  }

  /**
   * Per-screen child for the bridged WebView. It caches a WebView, a WrapperBridge, 9 get handlers
   * and 44 inbound handlers, and hands them to FruitWebViewViewModel as two sets. Each handler has
   * two fields: an unscoped factory and a DoubleCheck wrapper typed as the abstract handler, and
   * only the wrapper goes into a set.
   */
  private static final class WebViewComponentImpl implements WebViewComponent {
    private final AppComponentImpl appComponentImpl;

    private final WebViewComponentImpl webViewComponentImpl = this;

    /**
     * Cached per child. FruitWebViewFragment, AudioInitInboundHandler,
     * FetchInAppBillingOffersInboundHandler and FruitWebViewViewModel all receive this one bridge.
     */
    Provider<WrapperBridge> wrapperBridgeProvider;

    /**
     * Built once per child from the activity, and shared by the bridge and the fragment.
     */
    Provider<WebView> webViewProvider;

    Provider<GetStructureHandler> getStructureHandlerProvider;

    /**
     * In each handler pair, this second field holds the cached wrapper under the abstract type,
     * while the first holds the plain factory that only the wrapper reads.
     */
    Provider<AbstractBridgeGetHandler> getStructureHandlerProvider2;

    Provider<GetStructureLastModifiedDateHandler> getStructureLastModifiedDateHandlerProvider;

    Provider<AbstractBridgeGetHandler> getStructureLastModifiedDateHandlerProvider2;

    Provider<GetArticleHandler> getArticleHandlerProvider;

    Provider<AbstractBridgeGetHandler> getArticleHandlerProvider2;

    Provider<GetPoliciesHandler> getPoliciesHandlerProvider;

    Provider<AbstractBridgeGetHandler> getPoliciesHandlerProvider2;

    /**
     * Declared as a raw Provider with no type argument, unlike its neighbours; the raw cast on the
     * wrapper line works the same either way.
     */
    Provider getRefererHandlerProvider;

    Provider<AbstractBridgeGetHandler> getRefererHandlerProvider2;

    Provider getPushNotificationReferrerHandlerProvider;

    Provider<AbstractBridgeGetHandler> getPushNotificationRefererHandlerProvider;

    Provider getImageHandlerProvider;

    Provider<AbstractBridgeGetHandler> getImageHandlerProvider2;

    Provider<AreNotificationsEnabledForHandler> areNotificationsEnabledForHandlerProvider;

    Provider<AbstractBridgeGetHandler> areNotificationsEnabledForHandlerProvider2;

    Provider<BenchmarkTestHandler> benchmarkTestHandlerProvider;

    Provider<AbstractBridgeGetHandler> benchmarkTestHandlerProvider2;

    Provider<Activity> activityProvider;

    Provider<Fragment> fragmentProvider;

    Provider<ShowToastInboundHandler> showToastInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> showToastInboundHandler$ui_releaseProvider;

    Provider<FruitWebViewFragment> fruitWebViewFragmentProvider;

    Provider<AppStartInboundHandler> appStartInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> appStartInboundHandler$ui_releaseProvider;

    Provider<CcpaLegislationInboundHandler> ccpaLegislationInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> ccpaLegislationInboundHandler$ui_releaseProvider;

    Provider<ShareArticleInboundHandler> shareArticleInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> shareArticleInboundHandler$ui_releaseProvider;

    Provider<UpdateArticleInboundHandler> updateArticleInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> updateArticleInboundHandler$ui_releaseProvider;

    Provider<InAppBillingBarrierInboundHandler> inAppBillingBarrierInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> inAppBillingBarrierInboundHandler$ui_releaseProvider;

    Provider<InAppBillingUpgradeBarrierInboundHandler> inAppBillingUpgradeBarrierInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> inAppBillingUpgradeBarrierInboundHandler$ui_releaseProvider;

    Provider<UpgradeFromBarrierInboundHandler> upgradeFromBarrierInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> upgradeFromBarrierInboundHandler$ui_releaseProvider;

    Provider<ConfigureHomeButtonsInboundHandler> configureHomeButtonsInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> configureHomeButtonsInboundHandler$ui_releaseProvider;

    Provider<ConfigureNativeEditionControlsInboundHandler> configureNativeEditionControlsInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> configureNativeEditionControlsInboundHandler$ui_releaseProvider;

    Provider<UpdateStructureInboundHandler> updateStructureInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> updateStructureInboundHandler$ui_releaseProvider;

    Provider<UpdateStructurePathInboundHandler> updateStructurePathInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> updateStructurePathInboundHandler$ui_releaseProvider;

    Provider<UpdateStructureParameterInboundHandler> updateStructureParameterInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> updateStructureParameterInboundHandler$ui_releaseProvider;

    Provider<SectionsChangedInboundHandler> sectionsChangedInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> sectionsChangedInboundHandler$ui_releaseProvider;

    Provider<SetApiEndPointInboundHandler> setApiEndPointInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> setApiEndPointInboundHandler$ui_releaseProvider;

    Provider<LogOutInboundHandler> logOutInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> logOutInboundHandler$ui_releaseProvider;

    Provider<UpdateClippingsInboundHandler> updateClippingsInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> updateClippingsInboundHandler$ui_releaseProvider;

    Provider<ConfigureActionBarItemsInboundHandler> configureActionBarItemsInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> configureActionBarItemsInboundHandler$ui_releaseProvider;

    Provider<LogInInboundHandler> logInInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> logInInboundHandler$ui_releaseProvider;

    Provider<ConfigureActionbarInboundHandler> configureActionbarInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> configureActionbarInboundHandler$ui_releaseProvider;

    Provider<WebAppConfigurationHandler> webAppConfigurationHandlerProvider;

    Provider<AbstractBridgeInboundHandler> useWebAppConfigurationHandler$ui_releaseProvider;

    Provider<CookieFlushInboundHandler> cookieFlushInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> cookieFlushInboundHandler$ui_releaseProvider;

    Provider<SetCustomBackButtonFlagHandler> setCustomBackButtonFlagHandlerProvider;

    Provider<AbstractBridgeInboundHandler> setCustomBackButtonFlagHandler$ui_releaseProvider;

    /**
     * Unscoped and never wrapped. Each of the six audio handler factories that takes it gets its
     * own new NativePlayerPolicyHelper when that handler is built.
     */
    Provider<NativePlayerPolicyHelper> nativePlayerPolicyHelperProvider;

    Provider<PersistentNotificationRequestInboundHandler> persistentNotificationRequestInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> persistentNotificationRequestInboundHandler$ui_releaseProvider;

    Provider<NoMoreHistoryInboundHandler> noMoreHistoryInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> noMoreHistoryInboundHandler$ui_releaseProvider;

    Provider<ToggleNotificationInboundHandler> toggleNotificationInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> toggleNotificationInboundHandler$ui_releaseProvider;

    Provider<AudioInitInboundHandler> audioInitInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> audioInitInboundHandler$ui_releaseProvider;

    Provider<LaunchRequestPermissionsFlowInboundHandler> launchRequestPermissionsFlowInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> launchRequestPermissionsFlowInboundHandler$ui_releaseProvider;

    Provider<AudioActionInboundHandler> audioActionInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> audioActionInboundHandler$ui_releaseProvider;

    Provider<CSSOStartSigninInboundHandler> cSSOStartSigninInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> cssoStartSigninInboundHandler$ui_releaseProvider;

    Provider<AppsFlyerInboundHandler> appsFlyerInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> appsFlyerSdkEvents$ui_releaseProvider;

    Provider<AppsFlyerInboundStart> appsFlyerInboundStartProvider;

    Provider<AbstractBridgeInboundHandler> appsFlyerSdkStart$ui_releaseProvider;

    Provider<AppsFlyerInboundStop> appsFlyerInboundStopProvider;

    Provider<AbstractBridgeInboundHandler> appsFlyerSdkStop$ui_releaseProvider;

    Provider<AudioQueueInitInboundHandler> audioQueueInitInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> audioQueueInitInboundHandler$ui_releaseProvider;

    Provider<AudioQueuePreviousInboundHandler> audioQueuePreviousInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> audioQueuePreviousInboundHandler$ui_releaseProvider;

    Provider<AudioQueueNextInboundHandler> audioQueueNextInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> audioQueueNextInboundHandler$ui_releaseProvider;

    Provider<ShowActionBarInboundHandler> showActionBarInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> appStartUpInboundHandler$ui_releaseProvider;

    Provider<FetchInAppBillingOffersInboundHandler> fetchInAppBillingOffersInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> fetchInAppBillingOffersInboundHandler$ui_releaseProvider;

    Provider<AppModeInboundHandler> appModeInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> appModeInboundHandler$ui_releaseProvider;

    Provider<ScrollPositionChangedInboundHandler> scrollPositionChangedInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> scrollPositionChangedInboundHandler$ui_releaseProvider;

    Provider<PrivacyMenuItemInboundHandler> privacyMenuItemInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> privacyMenuItemInboundHandler$ui_releaseProvider;

    Provider<AITransformationLoadedInboundHandler> aITransformationLoadedInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> aITransformationLoadedIOnboundHandler$ui_releaseProvider;

    Provider<EditAskFtQueryButtonChangesInboundHandler> editAskFtQueryButtonChangesInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> editAskFtQueryButtonChangesHandler$ui_releaseProvider;

    Provider<TrackingNewPageContextInboundHandler> trackingNewPageContextInboundHandlerProvider;

    Provider<AbstractBridgeInboundHandler> trackingNewPageContextInboundHandler$ui_releaseProvider;

    /**
     * Built in initialize, right after the nine get handler wrappers it captures.
     */
    Provider<Set<AbstractBridgeGetHandler>> setOfAbstractBridgeGetHandlerProvider;

    /**
     * Captured by fruitWebViewViewModelProvider, so it must be assigned before that line in
     * initialize5.
     */
    Provider<Set<AbstractBridgeInboundHandler>> setOfAbstractBridgeInboundHandlerProvider;

    /**
     * Unscoped, so each get() builds a new FruitWebViewViewModel. The handlers in its two sets are
     * this child's cached instances, so every view model built here shares them.
     */
    Provider<FruitWebViewViewModel> fruitWebViewViewModelProvider;

    WebViewComponentImpl(AppComponentImpl appComponentImpl, WebviewModule webviewModuleParam,
        Activity activityParam, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      // The same ordering rule applies here. initialize sets the activity, web view, bridge and
      // fragment providers that later steps read. initialize5 builds the inbound set only after
      // all 44 handler wrappers exist.
      initialize(webviewModuleParam, activityParam, fragmentParam);
      initialize2(webviewModuleParam, activityParam, fragmentParam);
      initialize3(webviewModuleParam, activityParam, fragmentParam);
      initialize4(webviewModuleParam, activityParam, fragmentParam);
      initialize5(webviewModuleParam, activityParam, fragmentParam);
    }

    /**
     * Extends the root's billing map with FruitWebViewViewModel, so this child's factory has
     * entries for all three view model types.
     */
    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // ImmutableMap.of with three pairs. A null provider field would throw NullPointerException
      // here, so this relies on initialize5 having set fruitWebViewViewModelProvider during
      // construction.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(SubscriptionViewModel.class, (Provider) appComponentImpl.subscriptionViewModelProvider, UpgradeSubscriptionViewModel.class, (Provider) appComponentImpl.upgradeSubscriptionViewModelProvider, FruitWebViewViewModel.class, (Provider) fruitWebViewViewModelProvider);
    }

    /**
     * Builds a new factory and map on each call; both viewModelFactory() and the fragment injector
     * use it.
     */
    private ViewModelFactory viewModelFactory2() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * First web view pass: the activity, the WebView, the bridge, all nine get handlers and their
     * set, then the fragment provider and the toast handler that needs it.
     */
    private void initialize(final WebviewModule webviewModuleParam, final Activity activityParam,
        final Fragment fragmentParam) {
      // Must come before the WebView line, whose factory captures activityProvider.
      this.activityProvider = InstanceFactory.create(activityParam);
      this.webViewProvider = DoubleCheck.provider(WebviewModule_WebViewFactory.create(webviewModuleParam, activityProvider));
      // The bridge takes the WebView provider set on the line before, the root's scope, and the
      // main and default dispatchers.
      this.wrapperBridgeProvider = DoubleCheck.provider(WebviewModule_WrapperBridgeFactory.create(webviewModuleParam, webViewProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory.create()));
      this.getStructureHandlerProvider = GetStructureHandler_Factory.create(appComponentImpl.structureManagerProvider);
      // The raw cast lets a Provider of GetStructureHandler be wrapped as a Provider of
      // AbstractBridgeGetHandler. DoubleCheck then makes the handler a single instance for this
      // child, and every handler pair below follows the same pattern.
      this.getStructureHandlerProvider2 = DoubleCheck.provider((Provider) getStructureHandlerProvider);
      this.getStructureLastModifiedDateHandlerProvider = GetStructureLastModifiedDateHandler_Factory.create(appComponentImpl.structureManagerProvider);
      this.getStructureLastModifiedDateHandlerProvider2 = DoubleCheck.provider((Provider) getStructureLastModifiedDateHandlerProvider);
      this.getArticleHandlerProvider = GetArticleHandler_Factory.create(appComponentImpl.articleVersionUpgradeHelperProvider, appComponentImpl.articleHandlerProvider);
      this.getArticleHandlerProvider2 = DoubleCheck.provider((Provider) getArticleHandlerProvider);
      this.getPoliciesHandlerProvider = GetPoliciesHandler_Factory.create(appComponentImpl.policyEngineHelperProvider, appComponentImpl.cookiesHelperProvider, appComponentImpl.contextProvider);
      this.getPoliciesHandlerProvider2 = DoubleCheck.provider((Provider) getPoliciesHandlerProvider);
      this.getRefererHandlerProvider = GetRefererHandler_Factory.create(appComponentImpl.applicationProvider);
      this.getRefererHandlerProvider2 = DoubleCheck.provider((Provider) getRefererHandlerProvider);
      this.getPushNotificationReferrerHandlerProvider = GetPushNotificationReferrerHandler_Factory.create(appComponentImpl.applicationProvider);
      this.getPushNotificationRefererHandlerProvider = DoubleCheck.provider((Provider) getPushNotificationReferrerHandlerProvider);
      // GetImageHandler_Factory receives the root's unscoped kmpImageSourceProvider through a raw
      // cast.
      this.getImageHandlerProvider = GetImageHandler_Factory.create((Provider) appComponentImpl.kmpImageSourceProvider);
      this.getImageHandlerProvider2 = DoubleCheck.provider((Provider) getImageHandlerProvider);
      this.areNotificationsEnabledForHandlerProvider = AreNotificationsEnabledForHandler_Factory.create(appComponentImpl.contextProvider);
      this.areNotificationsEnabledForHandlerProvider2 = DoubleCheck.provider((Provider) areNotificationsEnabledForHandlerProvider);
      this.benchmarkTestHandlerProvider = BenchmarkTestHandler_Factory.create(appComponentImpl.contextProvider);
      this.benchmarkTestHandlerProvider2 = DoubleCheck.provider((Provider) benchmarkTestHandlerProvider);
      // Placed after the last get handler wrapper because the set builder copies the nine wrapper
      // fields as they are now. A wrapper assigned later would be stored as null and would fail
      // when the set is first requested.
      this.setOfAbstractBridgeGetHandlerProvider = setOfAbstractBridgeGetHandlerBuilder(webviewModuleParam, activityParam, fragmentParam);
      // Set just before the toast handler, the first factory to capture it; later passes also read
      // it.
      this.fragmentProvider = InstanceFactory.create(fragmentParam);
      this.showToastInboundHandlerProvider = ShowToastInboundHandler_Factory.create(fragmentProvider, appComponentImpl.contextProvider);
      // Like every inbound wrapper, this one builds its handler only on its first get(), which
      // happens when the inbound set is first requested.
      this.showToastInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) showToastInboundHandlerProvider);
    }

    private void initialize2(final WebviewModule webviewModuleParam, final Activity activityParam,
        final Fragment fragmentParam) {
      // One FruitWebViewFragment per child, derived by the module from fragmentProvider. Most
      // inbound handlers below capture this provider, so it opens the pass.
      this.fruitWebViewFragmentProvider = DoubleCheck.provider(WebviewModule_FruitWebViewFragmentFactory.create(webviewModuleParam, fragmentProvider));
      // AppStartInboundHandler is built on the first get() of its wrapper and cached for this
      // child. Until the inbound set is first requested, none of these handlers exist.
      this.appStartInboundHandlerProvider = AppStartInboundHandler_Factory.create(fruitWebViewFragmentProvider, appComponentImpl.contextProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.appStartInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) appStartInboundHandlerProvider);
      this.ccpaLegislationInboundHandlerProvider = CcpaLegislationInboundHandler_Factory.create(appComponentImpl.contextProvider);
      this.ccpaLegislationInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) ccpaLegislationInboundHandlerProvider);
      this.shareArticleInboundHandlerProvider = ShareArticleInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.shareArticleInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) shareArticleInboundHandlerProvider);
      // The raw cast passes the implementation's provider where the factory expects a provider of
      // another declared type; the shared AuthenticationManagerImpl is what gets delivered.
      this.updateArticleInboundHandlerProvider = UpdateArticleInboundHandler_Factory.create((Provider) appComponentImpl.authenticationManagerImplProvider);
      this.updateArticleInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) updateArticleInboundHandlerProvider);
      this.inAppBillingBarrierInboundHandlerProvider = InAppBillingBarrierInboundHandler_Factory.create(fruitWebViewFragmentProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider);
      this.inAppBillingBarrierInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) inAppBillingBarrierInboundHandlerProvider);
      this.inAppBillingUpgradeBarrierInboundHandlerProvider = InAppBillingUpgradeBarrierInboundHandler_Factory.create(fruitWebViewFragmentProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider);
      this.inAppBillingUpgradeBarrierInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) inAppBillingUpgradeBarrierInboundHandlerProvider);
      this.upgradeFromBarrierInboundHandlerProvider = UpgradeFromBarrierInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.upgradeFromBarrierInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) upgradeFromBarrierInboundHandlerProvider);
      this.configureHomeButtonsInboundHandlerProvider = ConfigureHomeButtonsInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.configureHomeButtonsInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) configureHomeButtonsInboundHandlerProvider);
      this.configureNativeEditionControlsInboundHandlerProvider = ConfigureNativeEditionControlsInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.configureNativeEditionControlsInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) configureNativeEditionControlsInboundHandlerProvider);
      // This handler draws on seven inputs: the fragment, HostsManager, authentication,
      // StructureManager, the shared scope, and both the IO and main dispatchers.
      this.updateStructureInboundHandlerProvider = UpdateStructureInboundHandler_Factory.create(fruitWebViewFragmentProvider, appComponentImpl.hostsManagerProvider, (Provider) appComponentImpl.authenticationManagerImplProvider, appComponentImpl.structureManagerProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.updateStructureInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) updateStructureInboundHandlerProvider);
      this.updateStructurePathInboundHandlerProvider = UpdateStructurePathInboundHandler_Factory.create(appComponentImpl.structureManagerProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create());
      this.updateStructurePathInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) updateStructurePathInboundHandlerProvider);
      this.updateStructureParameterInboundHandlerProvider = UpdateStructureParameterInboundHandler_Factory.create(appComponentImpl.structureManagerProvider);
      this.updateStructureParameterInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) updateStructureParameterInboundHandlerProvider);
      this.sectionsChangedInboundHandlerProvider = SectionsChangedInboundHandler_Factory.create(fruitWebViewFragmentProvider, appComponentImpl.hostsManagerProvider);
      this.sectionsChangedInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) sectionsChangedInboundHandlerProvider);
    }

    /**
     * Third pass: thirteen more inbound handlers, from the API end point setter to the audio init
     * handler, plus the unscoped NativePlayerPolicyHelper provider that the audio handlers take.
     */
    private void initialize3(final WebviewModule webviewModuleParam, final Activity activityParam,
        final Fragment fragmentParam) {
      this.setApiEndPointInboundHandlerProvider = SetApiEndPointInboundHandler_Factory.create(appComponentImpl.hostsManagerProvider);
      this.setApiEndPointInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) setApiEndPointInboundHandlerProvider);
      this.logOutInboundHandlerProvider = LogOutInboundHandler_Factory.create((Provider) appComponentImpl.authenticationManagerImplProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.logOutInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) logOutInboundHandlerProvider);
      this.updateClippingsInboundHandlerProvider = UpdateClippingsInboundHandler_Factory.create(appComponentImpl.clippingsManagerProvider);
      this.updateClippingsInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) updateClippingsInboundHandlerProvider);
      this.configureActionBarItemsInboundHandlerProvider = ConfigureActionBarItemsInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.configureActionBarItemsInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) configureActionBarItemsInboundHandlerProvider);
      this.logInInboundHandlerProvider = LogInInboundHandler_Factory.create((Provider) appComponentImpl.authenticationManagerImplProvider, appComponentImpl.policyEngineHelperProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.logInInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) logInInboundHandlerProvider);
      this.configureActionbarInboundHandlerProvider = ConfigureActionbarInboundHandler_Factory.create(fragmentProvider);
      this.configureActionbarInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) configureActionbarInboundHandlerProvider);
      this.webAppConfigurationHandlerProvider = WebAppConfigurationHandler_Factory.create((Provider) appComponentImpl.authenticationManagerImplProvider, appComponentImpl.demographicDataRepositoryProvider, appComponentImpl.hostsManagerProvider, appComponentImpl.contextProvider);
      this.useWebAppConfigurationHandler$ui_releaseProvider = DoubleCheck.provider((Provider) webAppConfigurationHandlerProvider);
      this.cookieFlushInboundHandlerProvider = CookieFlushInboundHandler_Factory.create(appComponentImpl.cookiesHelperProvider);
      this.cookieFlushInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) cookieFlushInboundHandlerProvider);
      this.setCustomBackButtonFlagHandlerProvider = SetCustomBackButtonFlagHandler_Factory.create(appComponentImpl.sharedPreferencesProvider);
      this.setCustomBackButtonFlagHandler$ui_releaseProvider = DoubleCheck.provider((Provider) setCustomBackButtonFlagHandlerProvider);
      // Assigned before the first audio handler that captures it, the persistent notification
      // handler on the next line.
      this.nativePlayerPolicyHelperProvider = NativePlayerPolicyHelper_Factory.create(appComponentImpl.policyEngineHelperProvider);
      // Receives both the web and the native audio notification helpers from the root, together
      // with its own policy helper.
      this.persistentNotificationRequestInboundHandlerProvider = PersistentNotificationRequestInboundHandler_Factory.create(nativePlayerPolicyHelperProvider, appComponentImpl.audioNotificationHelperWebProvider, appComponentImpl.audioNotificationHelperNativeProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.persistentNotificationRequestInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) persistentNotificationRequestInboundHandlerProvider);
      this.noMoreHistoryInboundHandlerProvider = NoMoreHistoryInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.noMoreHistoryInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) noMoreHistoryInboundHandlerProvider);
      this.toggleNotificationInboundHandlerProvider = ToggleNotificationInboundHandler_Factory.create(appComponentImpl.contextProvider);
      this.toggleNotificationInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) toggleNotificationInboundHandlerProvider);
      // Besides the root's AudioPlayerHelper, this handler takes the child's
      // wrapperBridgeProvider, which was set in initialize.
      this.audioInitInboundHandlerProvider = AudioInitInboundHandler_Factory.create(appComponentImpl.audioPlayerHelperProvider, nativePlayerPolicyHelperProvider, wrapperBridgeProvider);
      this.audioInitInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) audioInitInboundHandlerProvider);
    }

    /**
     * Fourth pass: twelve inbound handlers covering audio actions and queue moves, permissions,
     * sign-in, three handlers over AppsFlyerSdkImpl, the action bar, billing offers and app mode.
     */
    private void initialize4(final WebviewModule webviewModuleParam, final Activity activityParam,
        final Fragment fragmentParam) {
      this.audioActionInboundHandlerProvider = AudioActionInboundHandler_Factory.create(appComponentImpl.audioNotificationHelperNativeProvider, appComponentImpl.audioNotificationHelperWebProvider, appComponentImpl.audioPlayerHelperProvider, nativePlayerPolicyHelperProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider);
      this.audioActionInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) audioActionInboundHandlerProvider);
      this.launchRequestPermissionsFlowInboundHandlerProvider = LaunchRequestPermissionsFlowInboundHandler_Factory.create(fragmentProvider);
      this.launchRequestPermissionsFlowInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) launchRequestPermissionsFlowInboundHandlerProvider);
      this.cSSOStartSigninInboundHandlerProvider = CSSOStartSigninInboundHandler_Factory.create(fruitWebViewFragmentProvider, appComponentImpl.externalWebLinkOpenerProvider);
      this.cssoStartSigninInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) cSSOStartSigninInboundHandlerProvider);
      // This handler and the next two all take the same root AppsFlyerSdkImpl singleton, the
      // shared scope and the main dispatcher.
      this.appsFlyerInboundHandlerProvider = AppsFlyerInboundHandler_Factory.create((Provider) appComponentImpl.appsFlyerSdkImplProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.appsFlyerSdkEvents$ui_releaseProvider = DoubleCheck.provider((Provider) appsFlyerInboundHandlerProvider);
      this.appsFlyerInboundStartProvider = AppsFlyerInboundStart_Factory.create((Provider) appComponentImpl.appsFlyerSdkImplProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.appsFlyerSdkStart$ui_releaseProvider = DoubleCheck.provider((Provider) appsFlyerInboundStartProvider);
      this.appsFlyerInboundStopProvider = AppsFlyerInboundStop_Factory.create((Provider) appComponentImpl.appsFlyerSdkImplProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      this.appsFlyerSdkStop$ui_releaseProvider = DoubleCheck.provider((Provider) appsFlyerInboundStopProvider);
      this.audioQueueInitInboundHandlerProvider = AudioQueueInitInboundHandler_Factory.create(appComponentImpl.audioPlayerHelperProvider, nativePlayerPolicyHelperProvider);
      this.audioQueueInitInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) audioQueueInitInboundHandlerProvider);
      this.audioQueuePreviousInboundHandlerProvider = AudioQueuePreviousInboundHandler_Factory.create(appComponentImpl.audioPlayerHelperProvider, nativePlayerPolicyHelperProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider);
      this.audioQueuePreviousInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) audioQueuePreviousInboundHandlerProvider);
      this.audioQueueNextInboundHandlerProvider = AudioQueueNextInboundHandler_Factory.create(appComponentImpl.audioPlayerHelperProvider, nativePlayerPolicyHelperProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider);
      this.audioQueueNextInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) audioQueueNextInboundHandlerProvider);
      this.showActionBarInboundHandlerProvider = ShowActionBarInboundHandler_Factory.create(fruitWebViewFragmentProvider, appComponentImpl.providesCoroutineScopeProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create());
      // Wraps ShowActionBarInboundHandler. The field name differs from the handler's, but it is
      // the entry the inbound set reads for this handler.
      this.appStartUpInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) showActionBarInboundHandlerProvider);
      // Uses the root billing wrapper and this child's bridge, so the offers handler works against
      // the same WrapperBridge as the fragment.
      this.fetchInAppBillingOffersInboundHandlerProvider = FetchInAppBillingOffersInboundHandler_Factory.create(appComponentImpl.billingClientWrapperProvider, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider, wrapperBridgeProvider);
      this.fetchInAppBillingOffersInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) fetchInAppBillingOffersInboundHandlerProvider);
      this.appModeInboundHandlerProvider = AppModeInboundHandler_Factory.create(appComponentImpl.sharedPreferencesProvider);
      this.appModeInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) appModeInboundHandlerProvider);
    }

    /**
     * Last pass: five inbound handlers, then the inbound set, then the view model provider, which
     * needs both sets and so must come after them.
     */
    private void initialize5(final WebviewModule webviewModuleParam, final Activity activityParam,
        final Fragment fragmentParam) {
      this.scrollPositionChangedInboundHandlerProvider = ScrollPositionChangedInboundHandler_Factory.create(CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.providesCoroutineScopeProvider, fruitWebViewFragmentProvider, appComponentImpl.policyEngineHelperProvider);
      this.scrollPositionChangedInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) scrollPositionChangedInboundHandlerProvider);
      this.privacyMenuItemInboundHandlerProvider = PrivacyMenuItemInboundHandler_Factory.create(appComponentImpl.contextProvider);
      this.privacyMenuItemInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) privacyMenuItemInboundHandlerProvider);
      this.aITransformationLoadedInboundHandlerProvider = AITransformationLoadedInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.aITransformationLoadedIOnboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) aITransformationLoadedInboundHandlerProvider);
      this.editAskFtQueryButtonChangesInboundHandlerProvider = EditAskFtQueryButtonChangesInboundHandler_Factory.create(fruitWebViewFragmentProvider);
      this.editAskFtQueryButtonChangesHandler$ui_releaseProvider = DoubleCheck.provider((Provider) editAskFtQueryButtonChangesInboundHandlerProvider);
      this.trackingNewPageContextInboundHandlerProvider = TrackingNewPageContextInboundHandler_Factory.create(fruitWebViewFragmentProvider, appComponentImpl.policyEngineHelperProvider);
      this.trackingNewPageContextInboundHandler$ui_releaseProvider = DoubleCheck.provider((Provider) trackingNewPageContextInboundHandlerProvider);
      // This call captures all 44 wrapper fields as they are now, so it must stay after the last
      // handler assignment.
      this.setOfAbstractBridgeInboundHandlerProvider = setOfAbstractBridgeInboundHandlerBuilder(webviewModuleParam, activityParam, fragmentParam);
      // The factory captures fifteen inputs. They include both handler sets, the bridge, the topic
      // subscription helper, the SharedPrefsStore provider and the content-update function
      // provider from the root.
      this.fruitWebViewViewModelProvider = FruitWebViewViewModel_Factory.create(wrapperBridgeProvider, (Provider) appComponentImpl.authenticationManagerImplProvider, appComponentImpl.cookiesHelperProvider, setOfAbstractBridgeGetHandlerProvider, setOfAbstractBridgeInboundHandlerProvider, appComponentImpl.provideTopicSubscriptionHelperProvider, CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.create(), CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.create(), appComponentImpl.audioNotificationHelperWebProvider, appComponentImpl.hostsManagerProvider, appComponentImpl.structureManagerProvider, appComponentImpl.policyEngineHelperProvider, appComponentImpl.appApiServiceProvider, (Provider) appComponentImpl.sharedPrefsStoreProvider, appComponentImpl.provideStartContentUpdateProvider);
    }

    /**
     * builder(9, 0) sizes the factory for nine single providers and no collection providers. Each
     * get() builds a new unmodifiable Set by calling get() on all nine wrappers, so the handlers
     * are created on the first request and reused after that; a null handler throws
     * NullPointerException.
     */
    private SetFactory<AbstractBridgeGetHandler> setOfAbstractBridgeGetHandlerBuilder(
        WebviewModule webviewModuleParam, Activity activityParam, Fragment fragmentParam) {
      return SetFactory.<AbstractBridgeGetHandler>builder(9, 0).addProvider(getStructureHandlerProvider2).addProvider(getStructureLastModifiedDateHandlerProvider2).addProvider(getArticleHandlerProvider2).addProvider(getPoliciesHandlerProvider2).addProvider(getRefererHandlerProvider2).addProvider(getPushNotificationRefererHandlerProvider).addProvider(getImageHandlerProvider2).addProvider(areNotificationsEnabledForHandlerProvider2).addProvider(benchmarkTestHandlerProvider2).build();
    }

    /**
     * Returns a SetFactory over the 44 inbound wrappers. As with the get handlers, each get()
     * builds a fresh unmodifiable Set from the cached handler instances, and a null element throws
     * NullPointerException.
     */
    private SetFactory<AbstractBridgeInboundHandler> setOfAbstractBridgeInboundHandlerBuilder(
        WebviewModule webviewModuleParam, Activity activityParam, Fragment fragmentParam) {
      // builder(44, 0) means 44 single-value providers and no set-valued ones. A new inbound
      // handler needs one more addProvider here and the 44 raised to 45. The value is only a size
      // hint, so a wrong count does not fail but no longer describes the set.
      return SetFactory.<AbstractBridgeInboundHandler>builder(44, 0).addProvider(showToastInboundHandler$ui_releaseProvider).addProvider(appStartInboundHandler$ui_releaseProvider).addProvider(ccpaLegislationInboundHandler$ui_releaseProvider).addProvider(shareArticleInboundHandler$ui_releaseProvider).addProvider(updateArticleInboundHandler$ui_releaseProvider).addProvider(inAppBillingBarrierInboundHandler$ui_releaseProvider).addProvider(inAppBillingUpgradeBarrierInboundHandler$ui_releaseProvider).addProvider(upgradeFromBarrierInboundHandler$ui_releaseProvider).addProvider(configureHomeButtonsInboundHandler$ui_releaseProvider).addProvider(configureNativeEditionControlsInboundHandler$ui_releaseProvider).addProvider(updateStructureInboundHandler$ui_releaseProvider).addProvider(updateStructurePathInboundHandler$ui_releaseProvider).addProvider(updateStructureParameterInboundHandler$ui_releaseProvider).addProvider(sectionsChangedInboundHandler$ui_releaseProvider).addProvider(setApiEndPointInboundHandler$ui_releaseProvider).addProvider(logOutInboundHandler$ui_releaseProvider).addProvider(updateClippingsInboundHandler$ui_releaseProvider).addProvider(configureActionBarItemsInboundHandler$ui_releaseProvider).addProvider(logInInboundHandler$ui_releaseProvider).addProvider(configureActionbarInboundHandler$ui_releaseProvider).addProvider(useWebAppConfigurationHandler$ui_releaseProvider).addProvider(cookieFlushInboundHandler$ui_releaseProvider).addProvider(setCustomBackButtonFlagHandler$ui_releaseProvider).addProvider(persistentNotificationRequestInboundHandler$ui_releaseProvider).addProvider(noMoreHistoryInboundHandler$ui_releaseProvider).addProvider(toggleNotificationInboundHandler$ui_releaseProvider).addProvider(audioInitInboundHandler$ui_releaseProvider).addProvider(audioActionInboundHandler$ui_releaseProvider).addProvider(launchRequestPermissionsFlowInboundHandler$ui_releaseProvider).addProvider(cssoStartSigninInboundHandler$ui_releaseProvider).addProvider(appsFlyerSdkEvents$ui_releaseProvider).addProvider(appsFlyerSdkStart$ui_releaseProvider).addProvider(appsFlyerSdkStop$ui_releaseProvider).addProvider(audioQueueInitInboundHandler$ui_releaseProvider).addProvider(audioQueuePreviousInboundHandler$ui_releaseProvider).addProvider(audioQueueNextInboundHandler$ui_releaseProvider).addProvider(appStartUpInboundHandler$ui_releaseProvider).addProvider(fetchInAppBillingOffersInboundHandler$ui_releaseProvider).addProvider(appModeInboundHandler$ui_releaseProvider).addProvider(scrollPositionChangedInboundHandler$ui_releaseProvider).addProvider(privacyMenuItemInboundHandler$ui_releaseProvider).addProvider(aITransformationLoadedIOnboundHandler$ui_releaseProvider).addProvider(editAskFtQueryButtonChangesHandler$ui_releaseProvider).addProvider(trackingNewPageContextInboundHandler$ui_releaseProvider).build();
    }

    /**
     * Each call builds a new ViewModelFactory over this child's three-entry map, the same kind
     * that is injected into FruitWebViewFragment.
     */
    @Override
    public ViewModelProvider.Factory viewModelFactory() {
      return viewModelFactory2();
    }

    @Override
    public void inject(FruitWebViewFragment mainFragment) {
      injectFruitWebViewFragment(mainFragment);
    }

    /**
     * The fragment receives the child's cached WebView and WrapperBridge, so the bridge it holds
     * wraps the same WebView it is given.
     */
    private FruitWebViewFragment injectFruitWebViewFragment(FruitWebViewFragment instance) {
      FruitWebViewFragment_MembersInjector.injectViewmodelFactory(instance, viewModelFactory2());
      FruitWebViewFragment_MembersInjector.injectMWebView(instance, webViewProvider.get());
      FruitWebViewFragment_MembersInjector.injectMWrapperBridge(instance, wrapperBridgeProvider.get());
      FruitWebViewFragment_MembersInjector.injectScope(instance, appComponentImpl.providesCoroutineScopeProvider.get());
      FruitWebViewFragment_MembersInjector.injectMainDispatcher(instance, CoroutinesDispatchersModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      // The user agent is read directly from DataComponent at injection time.
      FruitWebViewFragment_MembersInjector.injectMUserAgent(instance, appComponentImpl.dataComponent.webViewUserAgent());
      return instance;
    }
  }
}
