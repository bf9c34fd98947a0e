/*
 * Dagger factory for FirebaseMessaging that depends on nothing but the module. get() calls
 * AppModule.firebaseMessaging through the static helper, which throws if the module returns null.
 */
package com.ft.news.app;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_FirebaseMessagingFactory implements Factory<FirebaseMessaging> {
  private final AppModule module;

  private AppModule_FirebaseMessagingFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessaging get() {
    // No provider is read here, so the module method alone decides which instance comes back.
    return firebaseMessaging(module);
  }

  public static AppModule_FirebaseMessagingFactory create(AppModule module) {
    return new AppModule_FirebaseMessagingFactory(module);
  }

  public static FirebaseMessaging firebaseMessaging(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.firebaseMessaging());
  }
}
