/*
 * Builds FruitWebViewViewModel instances from fifteen providers. create() stores the providers
 * without reading them. Each get() calls get() on fourteen of them and passes the results, in
 * constructor order, to newInstance(), which calls the constructor. AppApiService is the one
 * dependency not fetched at once: it is wrapped with DoubleCheck.lazy, so the service is obtained
 * the first time the Lazy is used and then reused by that Lazy. newInstance() can also be called
 * directly with ready-made values.
 */
package com.ft.news.presentation.webview;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.domain.sync.SyncType;
import com.ft.news.presentation.bridge.WrapperBridge;
import com.ft.news.presentation.main.AudioNotificationHelperWeb;
import com.ft.news.presentation.webview.bridge.AbstractBridgeGetHandler;
import com.ft.news.presentation.webview.bridge.inbound.AbstractBridgeInboundHandler;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get() builds a new view model; the factory itself caches nothing.
 */
public final class FruitWebViewViewModel_Factory implements Factory<FruitWebViewViewModel> {
  private final Provider<WrapperBridge> wrapperBridgeProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<CookiesHelper> cookiesHelperProvider;

  /**
   * The whole handler set comes from one provider and is handed over as a single argument. The
   * inbound handler set below has the same shape but a different element type.
   */
  private final Provider<Set<AbstractBridgeGetHandler>> getHandlersProvider;

  private final Provider<Set<AbstractBridgeInboundHandler>> inboundHandlersProvider;

  private final Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider;

  /**
   * Both dispatcher providers have the same type, so only position keeps them apart. get() passes
   * ioDispatcher before mainDispatcher, and swapping them would still compile.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider;

  private final Provider<HostsManager> hostManagerProvider;

  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  /**
   * Kept as a plain provider; the Lazy wrapper is made at each get(), so every view model gets its
   * own Lazy.
   */
  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<KeyValueStore> kvProvider;

  /**
   * A Kotlin two-argument function as seen from Java. It takes a SyncType and a Boolean, returns
   * Unit, and reaches the view model as a callback value.
   */
  private final Provider<Function2<SyncType, Boolean, Unit>> startContentUpdateProvider;

  /**
   * Private; callers go through create().
   */
  private FruitWebViewViewModel_Factory(
      Provider<WrapperBridge> wrapperBridgeProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<Set<AbstractBridgeGetHandler>> getHandlersProvider,
      Provider<Set<AbstractBridgeInboundHandler>> inboundHandlersProvider,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider,
      Provider<HostsManager> hostManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AppApiService> appApiServiceProvider,
      Provider<KeyValueStore> kvProvider,
      Provider<Function2<SyncType, Boolean, Unit>> startContentUpdateProvider) {
    this.wrapperBridgeProvider = wrapperBridgeProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.cookiesHelperProvider = cookiesHelperProvider;
    this.getHandlersProvider = getHandlersProvider;
    this.inboundHandlersProvider = inboundHandlersProvider;
    this.topicSubscriptionHelperProvider = topicSubscriptionHelperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.audioNotificationHelperWebProvider = audioNotificationHelperWebProvider;
    this.hostManagerProvider = hostManagerProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.kvProvider = kvProvider;
    this.startContentUpdateProvider = startContentUpdateProvider;
  }

  @Override
  public FruitWebViewViewModel get() {
    // Arguments follow the constructor's order exactly. Every provider except
    // appApiServiceProvider is read now. DoubleCheck.lazy defers that one until the view model
    // first calls get() on the Lazy; after that, the same service is returned.
    return newInstance(wrapperBridgeProvider.get(), authenticationManagerProvider.get(), cookiesHelperProvider.get(), getHandlersProvider.get(), inboundHandlersProvider.get(), topicSubscriptionHelperProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), audioNotificationHelperWebProvider.get(), hostManagerProvider.get(), structureManagerProvider.get(), policyEngineHelperProvider.get(), DoubleCheck.lazy(appApiServiceProvider), kvProvider.get(), startContentUpdateProvider.get());
  }

  /**
   * Stores the fifteen providers without reading any of them, so building the factory creates no
   * dependencies.
   */
  public static FruitWebViewViewModel_Factory create(
      Provider<WrapperBridge> wrapperBridgeProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CookiesHelper> cookiesHelperProvider,
      Provider<Set<AbstractBridgeGetHandler>> getHandlersProvider,
      Provider<Set<AbstractBridgeInboundHandler>> inboundHandlersProvider,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider,
      Provider<HostsManager> hostManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<AppApiService> appApiServiceProvider, Provider<KeyValueStore> kvProvider,
      Provider<Function2<SyncType, Boolean, Unit>> startContentUpdateProvider) {
    return new FruitWebViewViewModel_Factory(wrapperBridgeProvider, authenticationManagerProvider, cookiesHelperProvider, getHandlersProvider, inboundHandlersProvider, topicSubscriptionHelperProvider, ioDispatcherProvider, mainDispatcherProvider, audioNotificationHelperWebProvider, hostManagerProvider, structureManagerProvider, policyEngineHelperProvider, appApiServiceProvider, kvProvider, startContentUpdateProvider);
  }

  /**
   * Takes ready values, which lets callers build the view model without providers; appApiService
   * must already be wrapped in a Lazy.
   */
  public static FruitWebViewViewModel newInstance(WrapperBridge wrapperBridge,
      AuthenticationManager authenticationManager, CookiesHelper cookiesHelper,
      Set<AbstractBridgeGetHandler> getHandlers,
      Set<AbstractBridgeInboundHandler> inboundHandlers,
      TopicSubscriptionHelper topicSubscriptionHelper, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher, AudioNotificationHelperWeb audioNotificationHelperWeb,
      HostsManager hostManager, StructureManager structureManager,
      PolicyEngineHelper policyEngineHelper, Lazy<AppApiService> appApiService, KeyValueStore kv,
      Function2<SyncType, Boolean, Unit> startContentUpdate) {
    // Passes every argument straight to the constructor; none is checked or changed here.
    return new FruitWebViewViewModel(wrapperBridge, authenticationManager, cookiesHelper, getHandlers, inboundHandlers, topicSubscriptionHelper, ioDispatcher, mainDispatcher, audioNotificationHelperWeb, hostManager, structureManager, policyEngineHelper, appApiService, kv, startContentUpdate);
  }
}
