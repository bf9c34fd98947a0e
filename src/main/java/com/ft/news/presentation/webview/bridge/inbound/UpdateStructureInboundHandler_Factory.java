/*
 * Builds UpdateStructureInboundHandler instances for Dagger from seven providers: a
 * FruitWebViewFragment, a HostsManager, an AuthenticationManager, a StructureManager, a
 * CoroutineScope and two CoroutineDispatchers. create stores the providers. get reads all seven in
 * field order and forwards them to newInstance. The two dispatchers share one type, so only their
 * position tells them apart.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateStructureInboundHandler_Factory implements Factory<UpdateStructureInboundHandler> {
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private final Provider<HostsManager> mHostsManagerProvider;

  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;

  private final Provider<StructureManager> mStructureManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * This and the next field have the same type, CoroutineDispatcher. The io dispatcher is always
   * passed sixth and the main one seventh; swapping them still compiles but hands each role the
   * other dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Private; create is the only entry point, and no provider is read here.
   */
  private UpdateStructureInboundHandler_Factory(Provider<FruitWebViewFragment> fragmentProvider, Provider<HostsManager> mHostsManagerProvider, Provider<AuthenticationManager> mAuthenticationManagerProvider, Provider<StructureManager> mStructureManagerProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.fragmentProvider = fragmentProvider;
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    this.mStructureManagerProvider = mStructureManagerProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public UpdateStructureInboundHandler get() {
    // Reads all seven providers once per call and builds a new handler; if any provider throws, no
    // handler is built.
    return newInstance(fragmentProvider.get(), mHostsManagerProvider.get(), mAuthenticationManagerProvider.get(), mStructureManagerProvider.get(), scopeProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static UpdateStructureInboundHandler_Factory create(Provider<FruitWebViewFragment> fragmentProvider, Provider<HostsManager> mHostsManagerProvider, Provider<AuthenticationManager> mAuthenticationManagerProvider, Provider<StructureManager> mStructureManagerProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new UpdateStructureInboundHandler_Factory(fragmentProvider, mHostsManagerProvider, mAuthenticationManagerProvider, mStructureManagerProvider, scopeProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  /**
   * The order must match the handler's constructor exactly. For the last two arguments the
   * compiler cannot check this, because both are CoroutineDispatcher.
   */
  public static UpdateStructureInboundHandler newInstance(FruitWebViewFragment fragment, HostsManager mHostsManager, AuthenticationManager mAuthenticationManager, StructureManager mStructureManager, CoroutineScope scope, CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    return new UpdateStructureInboundHandler(fragment, mHostsManager, mAuthenticationManager, mStructureManager, scope, ioDispatcher, mainDispatcher);
  }
}
