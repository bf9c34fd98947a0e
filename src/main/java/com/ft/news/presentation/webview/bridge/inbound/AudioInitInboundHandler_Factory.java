/*
 * Supplies AudioInitInboundHandler objects to Dagger from providers for an AudioPlayerHelper, a
 * NativePlayerPolicyHelper and a WrapperBridge. create stores the providers, get resolves them in
 * that order, and newInstance passes the results to the handler constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.bridge.WrapperBridge;
import com.ft.news.presentation.main.AudioPlayerHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioInitInboundHandler_Factory implements Factory<AudioInitInboundHandler> {
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  /**
   * Named audioPlayerPolicyHelperProvider yet typed as a Provider of NativePlayerPolicyHelper;
   * newInstance takes that type as its second argument.
   */
  private final Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider;

  private final Provider<WrapperBridge> wrapperBridgeProvider;

  private AudioInitInboundHandler_Factory(Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<WrapperBridge> wrapperBridgeProvider) {
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioPlayerPolicyHelperProvider = audioPlayerPolicyHelperProvider;
    this.wrapperBridgeProvider = wrapperBridgeProvider;
  }

  @Override
  public AudioInitInboundHandler get() {
    // A new handler is constructed on every call; if any provider throws, no handler is built.
    return newInstance(audioPlayerHelperProvider.get(), audioPlayerPolicyHelperProvider.get(), wrapperBridgeProvider.get());
  }

  public static AudioInitInboundHandler_Factory create(Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider, Provider<WrapperBridge> wrapperBridgeProvider) {
    return new AudioInitInboundHandler_Factory(audioPlayerHelperProvider, audioPlayerPolicyHelperProvider, wrapperBridgeProvider);
  }

  /**
   * Static, so a handler can be built from values already in hand, bypassing the providers.
   */
  public static AudioInitInboundHandler newInstance(AudioPlayerHelper audioPlayerHelper, NativePlayerPolicyHelper audioPlayerPolicyHelper, WrapperBridge wrapperBridge) {
    return new AudioInitInboundHandler(audioPlayerHelper, audioPlayerPolicyHelper, wrapperBridge);
  }
}
