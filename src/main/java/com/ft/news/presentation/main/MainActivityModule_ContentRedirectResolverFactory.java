/*
 * Adapts a MainActivityModule provides method to Dagger's Factory interface for
 * ContentRedirectResolver. It keeps the module instance and a provider of
 * NetworkContentRedirectResolver. get fetches a network resolver and passes both to the static
 * contentRedirectResolver, which delegates to the module's method.
 */
package com.ft.news.presentation.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainActivityModule_ContentRedirectResolverFactory implements Factory<ContentRedirectResolver> {
  private final MainActivityModule module;

  private final Provider<NetworkContentRedirectResolver> networkContentRedirectResolverProvider;

  private MainActivityModule_ContentRedirectResolverFactory(MainActivityModule module,
      Provider<NetworkContentRedirectResolver> networkContentRedirectResolverProvider) {
    this.module = module;
    this.networkContentRedirectResolverProvider = networkContentRedirectResolverProvider;
  }

  @Override
  public ContentRedirectResolver get() {
    return contentRedirectResolver(module, networkContentRedirectResolverProvider.get());
  }

  public static MainActivityModule_ContentRedirectResolverFactory create(MainActivityModule module,
      Provider<NetworkContentRedirectResolver> networkContentRedirectResolverProvider) {
    return new MainActivityModule_ContentRedirectResolverFactory(module, networkContentRedirectResolverProvider);
  }

  public static ContentRedirectResolver contentRedirectResolver(MainActivityModule instance,
      NetworkContentRedirectResolver networkContentRedirectResolver) {
    // The module method decides which resolver is returned. checkNotNullFromProvides throws if
    // that method returns null, so callers never receive a null binding.
    return Preconditions.checkNotNullFromProvides(instance.contentRedirectResolver(networkContentRedirectResolver));
  }
}
