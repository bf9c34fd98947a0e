/*
 * Supplies NetworkContentRedirectResolver objects. The factory keeps four providers, and on each
 * get() it asks each of them once and passes the results to newInstance, which calls the
 * constructor. Nothing is cached here, so each get() yields a new resolver.
 */
package com.ft.news.presentation.main;

import com.ft.news.data.api.ContentRedirectResolverService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkContentRedirectResolver_Factory implements Factory<NetworkContentRedirectResolver> {
  private final Provider<ContentRedirectResolverService> serviceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * The IO dispatcher comes before the main one in every parameter list of this class, which is
   * the reverse of MainActivity_MembersInjector. Both are CoroutineDispatcher, so swapping them
   * would still compile and would hand each dispatcher to the other's constructor slot.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private NetworkContentRedirectResolver_Factory(
      Provider<ContentRedirectResolverService> serviceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public NetworkContentRedirectResolver get() {
    return newInstance(serviceProvider.get(), scopeProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static NetworkContentRedirectResolver_Factory create(
      Provider<ContentRedirectResolverService> serviceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new NetworkContentRedirectResolver_Factory(serviceProvider, scopeProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  public static NetworkContentRedirectResolver newInstance(
      ContentRedirectResolverService service, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    return new NetworkContentRedirectResolver(service, scope, ioDispatcher, mainDispatcher);
  }
}
