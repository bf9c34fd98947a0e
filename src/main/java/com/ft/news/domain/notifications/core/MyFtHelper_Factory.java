/*
 * Dagger factory that builds a MyFtHelper from five providers: a TopicSubscriptionHelper, an
 * Android Context, an AuthenticationManager, a coroutine scope and an IO dispatcher. create stores
 * the providers. Each get resolves all five and passes them positionally to newInstance, which
 * calls the constructor. The factory keeps no instance between calls, so sharing one helper
 * depends on how the factory is scoped where it is used.
 */
package com.ft.news.domain.notifications.core;

import android.content.Context;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class MyFtHelper_Factory implements Factory<MyFtHelper> {
  private final Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private; create is the only way to obtain a factory.
   */
  private MyFtHelper_Factory(Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.topicSubscriptionHelperProvider = topicSubscriptionHelperProvider;
    this.contextProvider = contextProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MyFtHelper get() {
    // Providers are read in the constructor's parameter order, with the scope before the IO
    // dispatcher, unlike the TopicSubscriptionHelper factory, where the scope comes last; all five
    // are fetched afresh on every call.
    return newInstance(topicSubscriptionHelperProvider.get(), contextProvider.get(), authenticationManagerProvider.get(), scopeProvider.get(), ioDispatcherProvider.get());
  }

  public static MyFtHelper_Factory create(
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MyFtHelper_Factory(topicSubscriptionHelperProvider, contextProvider, authenticationManagerProvider, scopeProvider, ioDispatcherProvider);
  }

  /**
   * Constructs the helper from values that are already resolved; a caller using it directly must
   * supply the same five dependencies in this order.
   */
  public static MyFtHelper newInstance(TopicSubscriptionHelper topicSubscriptionHelper,
      Context context, AuthenticationManager authenticationManager, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher) {
    return new MyFtHelper(topicSubscriptionHelper, context, authenticationManager, scope, ioDispatcher);
  }
}
