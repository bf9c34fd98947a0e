/*
 * Dagger factory for the bitmap Converter.Factory. get() and the static bitmapConverterFactory
 * both call the module's bitmapConverterFactory() and keep no instance, so each call asks the
 * module again.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkingModule_BitmapConverterFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkingModule module;

  private NetworkingModule_BitmapConverterFactoryFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return bitmapConverterFactory(module);
  }

  public static NetworkingModule_BitmapConverterFactoryFactory create(NetworkingModule module) {
    return new NetworkingModule_BitmapConverterFactoryFactory(module);
  }

  public static Converter.Factory bitmapConverterFactory(NetworkingModule instance) {
    // If the module method returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.bitmapConverterFactory());
  }
}
