/*
 * Builds AudioQueueNextInboundHandler instances for Dagger from four providers: an
 * AudioPlayerHelper, a NativePlayerPolicyHelper, a CoroutineDispatcher and a CoroutineScope.
 * create only wraps the providers. Each get reads all four and passes the values to newInstance,
 * which calls the handler's constructor in the same order.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.main.AudioPlayerHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AudioQueueNextInboundHandler_Factory implements Factory<AudioQueueNextInboundHandler> {
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider;

  /**
   * Held as a Provider like the others, so the dispatcher is looked up on each get and not once
   * per factory.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * Private, so instances come only from create; the providers are not read until get.
   */
  private AudioQueueNextInboundHandler_Factory(Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> appScopeProvider) {
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioPlayerPolicyHelperProvider = audioPlayerPolicyHelperProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public AudioQueueNextInboundHandler get() {
    // Each call reads every provider once and builds a new handler; whether the helpers,
    // dispatcher and scope are shared between handlers depends only on how the providers are
    // bound.
    return newInstance(audioPlayerHelperProvider.get(), audioPlayerPolicyHelperProvider.get(), mainDispatcherProvider.get(), appScopeProvider.get());
  }

  public static AudioQueueNextInboundHandler_Factory create(Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> appScopeProvider) {
    return new AudioQueueNextInboundHandler_Factory(audioPlayerHelperProvider, audioPlayerPolicyHelperProvider, mainDispatcherProvider, appScopeProvider);
  }

  /**
   * Argument order is helper, policy helper, dispatcher, scope; it matches the constructor, and
   * the dispatcher and scope differ in type, so a swap fails to compile.
   */
  public static AudioQueueNextInboundHandler newInstance(AudioPlayerHelper audioPlayerHelper, NativePlayerPolicyHelper audioPlayerPolicyHelper, CoroutineDispatcher mainDispatcher, CoroutineScope appScope) {
    return new AudioQueueNextInboundHandler(audioPlayerHelper, audioPlayerPolicyHelper, mainDispatcher, appScope);
  }
}
