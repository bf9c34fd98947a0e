/*
 * Dagger factory for MyFtHelper that gathers five dependencies and hands them to
 * AppModule.myFtHelper: a topic-subscription helper, a Context, the concrete
 * AuthenticationManagerImpl, a CoroutineScope and a CoroutineDispatcher. get() resolves every
 * provider in declaration order, and the static helper rejects a null result. The constructor,
 * create, get and the static method all use the same argument order, so a reordering must change
 * all four together.
 */
package com.ft.news.app;

import android.content.Context;

import com.ft.news.domain.authentication.AuthenticationManagerImpl;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.ft.news.domain.notifications.core.MyFtHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppModule_MyFtHelperFactory implements Factory<MyFtHelper> {
  private final AppModule module;

  private final Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationManagerImpl> authenticationManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Dispatcher passed alongside the scope; which dispatcher it is depends on the binding that
   * supplies this provider.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private AppModule_MyFtHelperFactory(AppModule module,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<Context> contextProvider,
      Provider<AuthenticationManagerImpl> authenticationManagerProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.topicSubscriptionHelperProvider = topicSubscriptionHelperProvider;
    this.contextProvider = contextProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public MyFtHelper get() {
    // Providers are read left to right on each call, so any work a provider does on get() happens
    // in that order.
    return myFtHelper(module, topicSubscriptionHelperProvider.get(), contextProvider.get(), authenticationManagerProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static AppModule_MyFtHelperFactory create(AppModule module,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider,
      Provider<Context> contextProvider,
      Provider<AuthenticationManagerImpl> authenticationManagerProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppModule_MyFtHelperFactory(module, topicSubscriptionHelperProvider, contextProvider, authenticationManagerProvider, scopeProvider, dispatcherProvider);
  }

  /**
   * Static form for callers that already hold the arguments; the parameters keep the same order as
   * the providers in get().
   */
  public static MyFtHelper myFtHelper(AppModule instance,
      TopicSubscriptionHelper topicSubscriptionHelper, Context context,
      AuthenticationManagerImpl authenticationManager, CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.myFtHelper(topicSubscriptionHelper, context, authenticationManager, scope, dispatcher));
  }
}
