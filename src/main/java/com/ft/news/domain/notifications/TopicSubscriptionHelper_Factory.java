/*
 * Dagger factory that builds a TopicSubscriptionHelper from five providers: a subscribed-topic
 * DAO, Firebase Messaging, two coroutine dispatchers and a coroutine scope. A graph obtains the
 * factory through create. Each get then asks every provider for a value and passes the five
 * values, in constructor order, to newInstance. Nothing is cached here, so whether callers share
 * one helper depends on how the factory itself is scoped or wrapped by its user.
 */
package com.ft.news.domain.notifications;

import com.ft.news.data.local.dao.SubscribedTopicDao;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TopicSubscriptionHelper_Factory implements Factory<TopicSubscriptionHelper> {
  private final Provider<SubscribedTopicDao> subscribedTopicDaoProvider;

  private final Provider<FirebaseMessaging> firebaseMessagingProvider;

  /**
   * Both dispatchers have the same type and are told apart only by position, so swapping them in a
   * call would still compile but give the helper each dispatcher in the other's slot.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Private, so instances come only from create.
   */
  private TopicSubscriptionHelper_Factory(Provider<SubscribedTopicDao> subscribedTopicDaoProvider,
      Provider<FirebaseMessaging> firebaseMessagingProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.subscribedTopicDaoProvider = subscribedTopicDaoProvider;
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TopicSubscriptionHelper get() {
    // Every provider is queried again on each call, so unscoped providers hand each new helper its
    // own dependencies.
    return newInstance(subscribedTopicDaoProvider.get(), firebaseMessagingProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), scopeProvider.get());
  }

  public static TopicSubscriptionHelper_Factory create(
      Provider<SubscribedTopicDao> subscribedTopicDaoProvider,
      Provider<FirebaseMessaging> firebaseMessagingProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new TopicSubscriptionHelper_Factory(subscribedTopicDaoProvider, firebaseMessagingProvider, ioDispatcherProvider, mainDispatcherProvider, scopeProvider);
  }

  /**
   * Builds the helper directly from ready values without touching the providers; get uses it once
   * it has resolved them.
   */
  public static TopicSubscriptionHelper newInstance(SubscribedTopicDao subscribedTopicDao,
      FirebaseMessaging firebaseMessaging, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher, CoroutineScope scope) {
    return new TopicSubscriptionHelper(subscribedTopicDao, firebaseMessaging, ioDispatcher, mainDispatcher, scope);
  }
}
