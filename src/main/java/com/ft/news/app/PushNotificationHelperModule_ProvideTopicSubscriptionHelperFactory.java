/*
 * Supplies the TopicSubscriptionHelper built by an instance method of
 * PushNotificationHelperModule. The factory holds the module plus five providers; each get()
 * resolves all five and hands them, with the module, to the static helper, which calls the module
 * method and rejects a null result. Nothing is cached here, so each get() asks the module again.
 */
package com.ft.news.app;

import com.ft.news.data.local.dao.SubscribedTopicDao;
import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PushNotificationHelperModule_ProvideTopicSubscriptionHelperFactory implements
    Factory<TopicSubscriptionHelper> {
  /**
   * Kept because the provider method belongs to the module instance, not a static.
   */
  private final PushNotificationHelperModule module;

  private final Provider<SubscribedTopicDao> subscribedTopicDaoProvider;

  private final Provider<FirebaseMessaging> firebaseMessagingProvider;

  /**
   * The two dispatcher providers share one type, so only argument order tells them apart.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private PushNotificationHelperModule_ProvideTopicSubscriptionHelperFactory(
      PushNotificationHelperModule module,
      Provider<SubscribedTopicDao> subscribedTopicDaoProvider,
      Provider<FirebaseMessaging> firebaseMessagingProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.module = module;
    this.subscribedTopicDaoProvider = subscribedTopicDaoProvider;
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TopicSubscriptionHelper get() {
    // The io dispatcher must stay before the main one; swapping them would still compile and
    // silently pass the wrong dispatcher.
    return provideTopicSubscriptionHelper(module, subscribedTopicDaoProvider.get(), firebaseMessagingProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), scopeProvider.get());
  }

  public static PushNotificationHelperModule_ProvideTopicSubscriptionHelperFactory create(
      PushNotificationHelperModule module,
      Provider<SubscribedTopicDao> subscribedTopicDaoProvider,
      Provider<FirebaseMessaging> firebaseMessagingProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PushNotificationHelperModule_ProvideTopicSubscriptionHelperFactory(module, subscribedTopicDaoProvider, firebaseMessagingProvider, ioDispatcherProvider, mainDispatcherProvider, scopeProvider);
  }

  public static TopicSubscriptionHelper provideTopicSubscriptionHelper(
      PushNotificationHelperModule instance, SubscribedTopicDao subscribedTopicDao,
      FirebaseMessaging firebaseMessaging, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher, CoroutineScope scope) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTopicSubscriptionHelper(subscribedTopicDao, firebaseMessaging, ioDispatcher, mainDispatcher, scope));
  }
}
