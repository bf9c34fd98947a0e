/*
 * Builds ScrollPositionChangedInboundHandler instances for Dagger from four providers: a
 * CoroutineDispatcher, a CoroutineScope, a FruitWebViewFragment and a PolicyEngineHelper. get
 * reads them in that order and passes the values to newInstance. This handler takes the
 * PolicyEngineHelper directly, not the NativePlayerPolicyHelper used by the audio handlers.
 */
package com.ft.news.presentation.webview.bridge.inbound;

import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ScrollPositionChangedInboundHandler_Factory implements Factory<ScrollPositionChangedInboundHandler> {
  /**
   * Here the dispatcher comes first, before the scope, the reverse of the order in the
   * notification request factory.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * The fragment is looked up on each get, so each handler is bound to the fragment the provider
   * returns at that time.
   */
  private final Provider<FruitWebViewFragment> fragmentProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  /**
   * Private; create is the only way in, and no provider is read until get.
   */
  private ScrollPositionChangedInboundHandler_Factory(Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> appScopeProvider, Provider<FruitWebViewFragment> fragmentProvider, Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
    this.fragmentProvider = fragmentProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
  }

  @Override
  public ScrollPositionChangedInboundHandler get() {
    // Each call builds a new handler from freshly read provider values.
    return newInstance(mainDispatcherProvider.get(), appScopeProvider.get(), fragmentProvider.get(), policyEngineHelperProvider.get());
  }

  public static ScrollPositionChangedInboundHandler_Factory create(Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineScope> appScopeProvider, Provider<FruitWebViewFragment> fragmentProvider, Provider<PolicyEngineHelper> policyEngineHelperProvider) {
    return new ScrollPositionChangedInboundHandler_Factory(mainDispatcherProvider, appScopeProvider, fragmentProvider, policyEngineHelperProvider);
  }

  /**
   * Order is dispatcher, scope, fragment, policy helper, matching the handler's constructor.
   */
  public static ScrollPositionChangedInboundHandler newInstance(CoroutineDispatcher mainDispatcher, CoroutineScope appScope, FruitWebViewFragment fragment, PolicyEngineHelper policyEngineHelper) {
    return new ScrollPositionChangedInboundHandler(mainDispatcher, appScope, fragment, policyEngineHelper);
  }
}
