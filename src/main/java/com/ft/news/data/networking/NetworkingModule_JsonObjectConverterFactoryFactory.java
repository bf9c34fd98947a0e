/*
 * Dagger factory for the JSON object Converter.Factory. get() delegates to the static
 * jsonObjectConverterFactory, which asks the module anew on every call and holds no result.
 */
package com.ft.news.data.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkingModule_JsonObjectConverterFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkingModule module;

  private NetworkingModule_JsonObjectConverterFactoryFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return jsonObjectConverterFactory(module);
  }

  public static NetworkingModule_JsonObjectConverterFactoryFactory create(NetworkingModule module) {
    return new NetworkingModule_JsonObjectConverterFactoryFactory(module);
  }

  public static Converter.Factory jsonObjectConverterFactory(NetworkingModule instance) {
    // Throws NullPointerException when the module's method returns null, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.jsonObjectConverterFactory());
  }
}
