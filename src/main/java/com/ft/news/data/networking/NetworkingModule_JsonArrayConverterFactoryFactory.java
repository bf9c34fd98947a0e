/*
 * Dagger factory for the JSON array Converter.Factory. get() passes the stored module to the
 * static jsonArrayConverterFactory, which calls the module each time and caches nothing.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkingModule_JsonArrayConverterFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkingModule module;

  private NetworkingModule_JsonArrayConverterFactoryFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return jsonArrayConverterFactory(module);
  }

  public static NetworkingModule_JsonArrayConverterFactoryFactory create(NetworkingModule module) {
    return new NetworkingModule_JsonArrayConverterFactoryFactory(module);
  }

  public static Converter.Factory jsonArrayConverterFactory(NetworkingModule instance) {
    // A null result from the module throws NullPointerException here rather than being handed on.
    return Preconditions.checkNotNullFromProvides(instance.jsonArrayConverterFactory());
  }
}
