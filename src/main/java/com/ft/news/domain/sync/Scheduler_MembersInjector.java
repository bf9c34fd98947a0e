/*
 * Sets the context field of an existing Scheduler, either from a stored provider via injectMembers
 * or directly via the static injectContext that Scheduler_Factory also uses.
 */
package com.ft.news.domain.sync;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Scheduler_MembersInjector implements MembersInjector<Scheduler> {
  private final Provider<Context> contextProvider;

  private Scheduler_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(Scheduler instance) {
    injectContext(instance, contextProvider.get());
  }

  public static MembersInjector<Scheduler> create(Provider<Context> contextProvider) {
    return new Scheduler_MembersInjector(contextProvider);
  }

  public static void injectContext(Scheduler instance, Context context) {
    // Overwrites any value already present, so calling it twice keeps the later context.
    instance.context = context;
  }
}
