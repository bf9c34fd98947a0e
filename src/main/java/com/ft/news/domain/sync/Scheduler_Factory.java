/*
 * Creates Scheduler objects whose context is set after construction rather than passed to the
 * constructor.
 */
package com.ft.news.domain.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Scheduler_Factory implements Factory<Scheduler> {
  private final Provider<Context> contextProvider;

  private Scheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Scheduler get() {
    // newInstance leaves context unset; the next line fills it through Scheduler_MembersInjector,
    // so callers using newInstance directly must inject the context themselves.
    Scheduler instance = newInstance();
    Scheduler_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static Scheduler_Factory create(Provider<Context> contextProvider) {
    return new Scheduler_Factory(contextProvider);
  }

  public static Scheduler newInstance() {
    return new Scheduler();
  }
}
