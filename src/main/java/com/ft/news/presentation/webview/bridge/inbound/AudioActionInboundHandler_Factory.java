/*
 * Supplies AudioActionInboundHandler objects to Dagger from six stored providers: the native and
 * web audio notification helpers, an AudioPlayerHelper, a NativePlayerPolicyHelper, a main
 * CoroutineDispatcher and a CoroutineScope. create records the providers, get resolves every one
 * of them, and newInstance hands the values to the handler constructor in the same order.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.main.AudioNotificationHelperNative;
import com.ft.news.presentation.main.AudioNotificationHelperWeb;
import com.ft.news.presentation.main.AudioPlayerHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds only providers, never resolved values, so the helpers are fetched anew each time a handler
 * is built.
 */
public final class AudioActionInboundHandler_Factory implements Factory<AudioActionInboundHandler> {
  private final Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider;

  private final Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  /**
   * Declared as audioPlayerPolicyHelperProvider but typed as a Provider of
   * NativePlayerPolicyHelper; that type is what get resolves and passes fourth.
   */
  private final Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Its value reaches the handler as the appScope argument, the last of the six.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private AudioActionInboundHandler_Factory(Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider, Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> appScopeProvider) {
    this.audioNotificationHelperNativeProvider = audioNotificationHelperNativeProvider;
    this.audioNotificationHelperWebProvider = audioNotificationHelperWebProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioPlayerPolicyHelperProvider = audioPlayerPolicyHelperProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public AudioActionInboundHandler get() {
    // All six providers are resolved left to right on each call, so a new handler is built every
    // time, and a provider that throws stops construction before the constructor runs.
    return newInstance(audioNotificationHelperNativeProvider.get(), audioNotificationHelperWebProvider.get(), audioPlayerHelperProvider.get(), audioPlayerPolicyHelperProvider.get(), mainDispatcherProvider.get(), appScopeProvider.get());
  }

  public static AudioActionInboundHandler_Factory create(Provider<AudioNotificationHelperNative> audioNotificationHelperNativeProvider, Provider<AudioNotificationHelperWeb> audioNotificationHelperWebProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> appScopeProvider) {
    return new AudioActionInboundHandler_Factory(audioNotificationHelperNativeProvider, audioNotificationHelperWebProvider, audioPlayerHelperProvider, audioPlayerPolicyHelperProvider, mainDispatcherProvider, appScopeProvider);
  }

  /**
   * Parameter order matters here: mainDispatcher comes before appScope, unlike the AppsFlyer
   * factories, where the scope precedes the dispatcher.
   */
  public static AudioActionInboundHandler newInstance(AudioNotificationHelperNative audioNotificationHelperNative, AudioNotificationHelperWeb audioNotificationHelperWeb, AudioPlayerHelper audioPlayerHelper, NativePlayerPolicyHelper audioPlayerPolicyHelper, CoroutineDispatcher mainDispatcher, CoroutineScope appScope) {
    return new AudioActionInboundHandler(audioNotificationHelperNative, audioNotificationHelperWeb, audioPlayerHelper, audioPlayerPolicyHelper, mainDispatcher, appScope);
  }
}
