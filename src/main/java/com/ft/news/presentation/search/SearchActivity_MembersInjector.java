/*
 * Sets five dependencies on a SearchActivity: a hosts manager, IO and main coroutine dispatchers,
 * a coroutine scope and the search API service. create stores one Provider per dependency.
 * injectMembers then calls get on each provider in a fixed order and assigns the result through
 * the matching static inject method, each of which writes one field of the activity directly. The
 * static methods can also be called alone to set a single field.
 */
package com.ft.news.presentation.search;

import com.ft.news.data.api.SearchApiService;
import com.ft.news.data.dagger.qualifier.IoDispatcher;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.data.endpoint.HostsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<HostsManager> mHostsManagerProvider;

  /**
   * The IO and main dispatcher providers share the type CoroutineDispatcher, so only argument
   * order keeps them apart; swapping the two in a call to create would still compile and put each
   * dispatcher in the other's field.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<SearchApiService> searchApiServiceProvider;

  private SearchActivity_MembersInjector(Provider<HostsManager> mHostsManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SearchApiService> searchApiServiceProvider) {
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.searchApiServiceProvider = searchApiServiceProvider;
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // get is called on every injection, so each activity receives whatever its provider returns at
    // that moment; this class keeps no value between calls.
    injectMHostsManager(instance, mHostsManagerProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectScope(instance, scopeProvider.get());
    injectSearchApiService(instance, searchApiServiceProvider.get());
  }

  public static MembersInjector<SearchActivity> create(
      Provider<HostsManager> mHostsManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SearchApiService> searchApiServiceProvider) {
    return new SearchActivity_MembersInjector(mHostsManagerProvider, ioDispatcherProvider, mainDispatcherProvider, scopeProvider, searchApiServiceProvider);
  }

  public static void injectMHostsManager(SearchActivity instance, HostsManager mHostsManager) {
    instance.mHostsManager = mHostsManager;
  }

  /**
   * The IoDispatcher and MainDispatcher qualifiers tell the two CoroutineDispatcher fields apart;
   * the bodies are plain assignments with no check on the value.
   */
  @IoDispatcher
  public static void injectIoDispatcher(SearchActivity instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  @MainDispatcher
  public static void injectMainDispatcher(SearchActivity instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectScope(SearchActivity instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectSearchApiService(SearchActivity instance,
      SearchApiService searchApiService) {
    instance.searchApiService = searchApiService;
  }
}
