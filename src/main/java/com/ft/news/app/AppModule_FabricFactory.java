/*
 * Supplies a Fabric instance for injection by calling AppModule's fabric method with a Context
 * taken from the provider. get delegates to provideInstance, which resolves the Context and hands
 * it to proxyFabric. proxyFabric then rejects a null result with a NullPointerException carrying
 * the message shown.
 */
package com.ft.news.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.fabric.sdk.android.Fabric;

import javax.inject.Provider;

public final class AppModule_FabricFactory implements Factory<Fabric> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_FabricFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Fabric get() {
    return provideInstance(module, contextProvider);
  }

  public static Fabric provideInstance(AppModule module, Provider<Context> contextProvider) {
    // The Context is fetched anew on every call, so the provider's own scoping decides whether
    // instances share it.
    return proxyFabric(module, contextProvider.get());
  }

  public static AppModule_FabricFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_FabricFactory(module, contextProvider);
  }

  public static Fabric proxyFabric(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.fabric(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
