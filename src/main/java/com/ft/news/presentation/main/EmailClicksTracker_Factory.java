/*
 * Builds EmailClicksTracker instances for Dagger from three providers: an
 * EmailClicksTrackerService, a coroutine scope and a coroutine dispatcher. create wraps the
 * providers in a factory through the private constructor. Each get call fetches one value from
 * every provider and passes them to newInstance, which calls the EmailClicksTracker constructor in
 * service, scope, dispatcher order.
 */
package com.ft.news.presentation.main;

import com.ft.news.data.api.EmailClicksTrackerService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class EmailClicksTracker_Factory implements Factory<EmailClicksTracker> {
  private final Provider<EmailClicksTrackerService> emailClicksTrackerServiceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private EmailClicksTracker_Factory(
      Provider<EmailClicksTrackerService> emailClicksTrackerServiceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.emailClicksTrackerServiceProvider = emailClicksTrackerServiceProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public EmailClicksTracker get() {
    // Providers are queried on every call, so a new tracker is built each time unless the binding
    // is scoped outside this factory.
    return newInstance(emailClicksTrackerServiceProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static EmailClicksTracker_Factory create(
      Provider<EmailClicksTrackerService> emailClicksTrackerServiceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new EmailClicksTracker_Factory(emailClicksTrackerServiceProvider, scopeProvider, dispatcherProvider);
  }

  public static EmailClicksTracker newInstance(
      EmailClicksTrackerService emailClicksTrackerService, CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return new EmailClicksTracker(emailClicksTrackerService, scope, dispatcher);
  }
}
