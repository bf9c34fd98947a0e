/*
 * Dagger members injector that fills eight fields of an AutomaticDownloadWorker after the worker
 * has been constructed elsewhere. injectMembers() resolves each provider once and writes the
 * result into the matching field through one static setter per field. The fields are assigned
 * directly, so they must stay visible to this package, and a worker cannot rely on any of them
 * before injectMembers() has run. Each call resolves the providers again, so two injected workers
 * share an object only if its binding does.
 */
package com.ft.news.domain.sync;

import android.content.Context;

import com.ft.news.app.AppLifecycleTracker;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.structure.StructureManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds providers rather than values, so a single injector can be reused for many workers, and
 * each injection draws fresh results from the bindings.
 */
public final class AutomaticDownloadWorker_MembersInjector implements MembersInjector<AutomaticDownloadWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AppLifecycleTracker> appLifecycleTrackerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private AutomaticDownloadWorker_MembersInjector(Provider<Context> contextProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<AppLifecycleTracker> appLifecycleTrackerProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.structureManagerProvider = structureManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.appLifecycleTrackerProvider = appLifecycleTrackerProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public void injectMembers(AutomaticDownloadWorker instance) {
    // The fields are set one after another with no checks between them; if a provider throws, the
    // fields set before it keep their new values and the later ones are left as they were.
    injectContext(instance, contextProvider.get());
    injectHostsManager(instance, hostsManagerProvider.get());
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectStructureManager(instance, structureManagerProvider.get());
    injectScheduler(instance, schedulerProvider.get());
    injectAppLifecycleTracker(instance, appLifecycleTrackerProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  /**
   * The arguments are stored positionally; since two of them are a scope and a dispatcher of
   * coroutine types, their order has to match the constructor's.
   */
  public static MembersInjector<AutomaticDownloadWorker> create(
      Provider<Context> contextProvider, Provider<HostsManager> hostsManagerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StructureManager> structureManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<AppLifecycleTracker> appLifecycleTrackerProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AutomaticDownloadWorker_MembersInjector(contextProvider, hostsManagerProvider, authenticationManagerProvider, structureManagerProvider, schedulerProvider, appLifecycleTrackerProvider, scopeProvider, mainDispatcherProvider);
  }

  /**
   * Each static setter is a plain field assignment, so code that already holds a resolved object
   * can inject that one field alone without building this injector.
   */
  public static void injectContext(AutomaticDownloadWorker instance, Context context) {
    instance.context = context;
  }

  public static void injectHostsManager(AutomaticDownloadWorker instance, HostsManager hostsManager) {
    instance.hostsManager = hostsManager;
  }

  public static void injectAuthenticationManager(AutomaticDownloadWorker instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectStructureManager(AutomaticDownloadWorker instance,
      StructureManager structureManager) {
    instance.structureManager = structureManager;
  }

  public static void injectScheduler(AutomaticDownloadWorker instance, Scheduler scheduler) {
    instance.scheduler = scheduler;
  }

  public static void injectAppLifecycleTracker(AutomaticDownloadWorker instance,
      AppLifecycleTracker appLifecycleTracker) {
    instance.appLifecycleTracker = appLifecycleTracker;
  }

  public static void injectScope(AutomaticDownloadWorker instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The qualifier tells Dagger which CoroutineDispatcher binding feeds this field, since more than
   * one dispatcher of this type can be bound.
   */
  @MainDispatcher
  public static void injectMainDispatcher(AutomaticDownloadWorker instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
