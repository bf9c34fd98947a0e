/*
 * Dagger factory that yields a Kotlin Function2 taking a SyncType and a Boolean and returning
 * Unit. The singleton ContentUpdateModule.INSTANCE builds it from seven dependencies: a Context,
 * HostsManager, AuthenticationManager, StructureManager, two CoroutineDispatchers and a
 * CoroutineScope. get() resolves all providers on each call and passes them to the static helper,
 * which rejects a null function. Nothing here invokes the returned function; callers receive it
 * and call it with a sync type and a Boolean.
 */
package com.ft.news.app;

import android.content.Context;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.domain.sync.SyncType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ContentUpdateModule_ProvideStartContentUpdateFactory implements Factory<Function2<SyncType, Boolean, Unit>> {
  private final Provider<Context> contextProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<StructureManager> structureManagerProvider;

  /**
   * ioProvider and mainProvider share the type CoroutineDispatcher, so only their position tells
   * them apart; swapping them in create or in the constructor would still compile.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<CoroutineDispatcher> mainProvider;

  /**
   * Scope handed to the module along with the dispatchers; which scope it is depends on the
   * binding behind this provider.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private ContentUpdateModule_ProvideStartContentUpdateFactory(Provider<Context> contextProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<CoroutineDispatcher> mainProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.contextProvider = contextProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.ioProvider = ioProvider;
    this.mainProvider = mainProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public Function2<SyncType, Boolean, Unit> get() {
    // Argument order here mirrors the module method: context, hosts, authentication, structure,
    // io, main, scope.
    return provideStartContentUpdate(contextProvider.get(), hostsManagerProvider.get(), authenticationManagerProvider.get(), structureManagerProvider.get(), ioProvider.get(), mainProvider.get(), appScopeProvider.get());
  }

  public static ContentUpdateModule_ProvideStartContentUpdateFactory create(
      Provider<Context> contextProvider, Provider<HostsManager> hostsManagerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StructureManager> structureManagerProvider, Provider<CoroutineDispatcher> ioProvider,
      Provider<CoroutineDispatcher> mainProvider, Provider<CoroutineScope> appScopeProvider) {
    return new ContentUpdateModule_ProvideStartContentUpdateFactory(contextProvider, hostsManagerProvider, authenticationManagerProvider, structureManagerProvider, ioProvider, mainProvider, appScopeProvider);
  }

  /**
   * Static form for callers that already hold the dependencies; the two dispatchers must again be
   * passed io first and main second.
   */
  public static Function2<SyncType, Boolean, Unit> provideStartContentUpdate(Context context,
      HostsManager hostsManager, AuthenticationManager authenticationManager,
      StructureManager structureManager, CoroutineDispatcher io, CoroutineDispatcher main,
      CoroutineScope appScope) {
    return Preconditions.checkNotNullFromProvides(ContentUpdateModule.INSTANCE.provideStartContentUpdate(context, hostsManager, authenticationManager, structureManager, io, main, appScope));
  }
}
