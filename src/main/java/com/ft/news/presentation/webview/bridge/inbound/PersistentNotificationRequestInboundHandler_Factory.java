/*
 * Builds PersistentNotificationRequestInboundHandler instances for Dagger from five providers: a
 * NativePlayerPolicyHelper, a web and a native audio notification helper, a CoroutineScope and a
 * CoroutineDispatcher. create stores the providers. get reads all five and forwards them to
 * newInstance, which calls the handler's constructor. Unlike the audio queue factories, the scope
 * comes before the dispatcher here.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.main.AudioNotificationHelperNative;
import com.ft.news.presentation.main.AudioNotificationHelperWeb;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PersistentNotificationRequestInboundHandler_Factory implements Factory<PersistentNotificationRequestInboundHandler> {
  private final Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider;

  /**
   * Both the web and the native notification helper are always supplied; this factory does not
   * choose between them, and any choice is left to the handler.
   */
  private final Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider;

  private final Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider;

  /**
   * Listed before the dispatcher, matching the constructor's parameter order.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private PersistentNotificationRequestInboundHandler_Factory(Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider, Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider, Provider<CoroutineScope> appScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.audioPlayerPolicyHelperProvider = audioPlayerPolicyHelperProvider;
    this.audioNotificationHelperWebProvider = audioNotificationHelperWebProvider;
    this.audioNotificationHelperNativeProvider = audioNotificationHelperNativeProvider;
    this.appScopeProvider = appScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public PersistentNotificationRequestInboundHandler get() {
    // Reads each provider once per call, in field order, and builds a new handler. If a provider
    // throws, no handler is built.
    return newInstance(audioPlayerPolicyHelperProvider.get(), audioNotificationHelperWebProvider.get(), audioNotificationHelperNativeProvider.get(), appScopeProvider.get(), mainDispatcherProvider.get());
  }

  public static PersistentNotificationRequestInboundHandler_Factory create(Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider, Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider, Provider<CoroutineScope> appScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new PersistentNotificationRequestInboundHandler_Factory(audioPlayerPolicyHelperProvider, audioNotificationHelperWebProvider, audioNotificationHelperNativeProvider, appScopeProvider, mainDispatcherProvider);
  }

  /**
   * Parameter order is policy helper, web helper, native helper, scope, dispatcher; all five types
   * differ, so a reordering shows up as a compile error.
   */
  public static PersistentNotificationRequestInboundHandler newInstance(NativePlayerPolicyHelper audioPlayerPolicyHelper, AudioNotificationHelperWeb audioNotificationHelperWeb, AudioNotificationHelperNative audioNotificationHelperNative, CoroutineScope appScope, CoroutineDispatcher mainDispatcher) {
    return new PersistentNotificationRequestInboundHandler(audioPlayerPolicyHelper, audioNotificationHelperWeb, audioNotificationHelperNative, appScope, mainDispatcher);
  }
}
