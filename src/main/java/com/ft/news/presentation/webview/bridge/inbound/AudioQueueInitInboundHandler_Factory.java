/*
 * Builds AudioQueueInitInboundHandler instances for Dagger from two providers: one for an
 * AudioPlayerHelper and one for a NativePlayerPolicyHelper. The graph gets the factory through
 * create and later calls get. get reads one value from each provider and passes both to
 * newInstance, which calls the handler's constructor.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.presentation.main.AudioPlayerHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioQueueInitInboundHandler_Factory implements Factory<AudioQueueInitInboundHandler> {
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider;

  /**
   * Private, so create is the only way to obtain a factory; the providers are stored as given and
   * not read yet.
   */
  private AudioQueueInitInboundHandler_Factory(Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider) {
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioPlayerPolicyHelperProvider = audioPlayerPolicyHelperProvider;
  }

  @Override
  public AudioQueueInitInboundHandler get() {
    // The providers are read here, on each call, not when the factory is created, so every get
    // returns a new handler.
    return newInstance(audioPlayerHelperProvider.get(), audioPlayerPolicyHelperProvider.get());
  }

  public static AudioQueueInitInboundHandler_Factory create(Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<NativePlayerPolicyHelper> audioPlayerPolicyHelperProvider) {
    return new AudioQueueInitInboundHandler_Factory(audioPlayerHelperProvider, audioPlayerPolicyHelperProvider);
  }

  /**
   * Also callable on its own with ready-made values, which skips the providers entirely.
   */
  public static AudioQueueInitInboundHandler newInstance(AudioPlayerHelper audioPlayerHelper, NativePlayerPolicyHelper audioPlayerPolicyHelper) {
    return new AudioQueueInitInboundHandler(audioPlayerHelper, audioPlayerPolicyHelper);
  }
}
