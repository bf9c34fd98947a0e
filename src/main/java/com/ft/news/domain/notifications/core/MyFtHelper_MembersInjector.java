/*
 * Dagger members injector that fills three fields of an already constructed helper instead of
 * calling a constructor. injectMembers fetches the context and authentication manager at once, but
 * wraps the messaging client so it is resolved only when first used. The static inject methods let
 * a component set each field separately.
 */
package com.ft.news.domain.notifications.core;

import android.content.Context;

import com.ft.news.domain.authentication.AuthenticationManager;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MyFtHelper_MembersInjector implements MembersInjector<MyFtHelper> {
  private final Provider<Context> contextProvider;

  /**
   * This provider is not called during injection. It is handed to DoubleCheck, which supplies the
   * helper's Lazy field.
   */
  private final Provider<FirebaseMessaging> firebaseMessagingLazyProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public MyFtHelper_MembersInjector(Provider<Context> contextProvider,
      Provider<FirebaseMessaging> firebaseMessagingLazyProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.contextProvider = contextProvider;
    this.firebaseMessagingLazyProvider = firebaseMessagingLazyProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<MyFtHelper> create(Provider<Context> contextProvider,
      Provider<FirebaseMessaging> firebaseMessagingLazyProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new MyFtHelper_MembersInjector(contextProvider, firebaseMessagingLazyProvider, authenticationManagerProvider);
  }

  @Override
  public void injectMembers(MyFtHelper instance) {
    injectContext(instance, contextProvider.get());
    // DoubleCheck.lazy defers the provider call until the helper first calls get() on the Lazy. It
    // then caches that one instance for later calls, which keeps creating the messaging client off
    // the injection path.
    injectFirebaseMessagingLazy(instance, DoubleCheck.lazy(firebaseMessagingLazyProvider));
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
  }

  public static void injectContext(MyFtHelper instance, Context context) {
    // Because the field is assigned directly, it cannot be private; it must be visible to this
    // class within the same package.
    instance.context = context;
  }

  public static void injectFirebaseMessagingLazy(MyFtHelper instance,
      Lazy<FirebaseMessaging> firebaseMessagingLazy) {
    instance.firebaseMessagingLazy = firebaseMessagingLazy;
  }

  public static void injectAuthenticationManager(MyFtHelper instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }
}
