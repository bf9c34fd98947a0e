/*
 * Fills the dependency fields of an already constructed SyncAdapter. create stores nine providers;
 * injectMembers then resolves each one and assigns it through a matching static inject method,
 * which writes straight into the adapter's field. The static methods can also be called one at a
 * time by code that supplies its own values. Every field except mPoliciesSyncer receives a
 * resolved object; that one receives a Lazy wrapper, so its PoliciesSyncer is obtained only on
 * demand.
 */
package com.ft.news.domain.sync;

import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.content.article.ArticleHandler;
import com.ft.news.domain.content.image.ImageSource;
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper;
import com.ft.news.domain.structure.StructureManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SyncAdapter_MembersInjector implements MembersInjector<SyncAdapter> {
  private final Provider<HostsManager> mHostsManagerProvider;

  private final Provider<StructureManager> mStructureManagerProvider;

  /**
   * Not resolved during injection; injectMembers wraps it in a Lazy instead.
   */
  private final Provider<PoliciesSyncer> mPoliciesSyncerProvider;

  private final Provider<ImageSource> imageSourceProvider;

  private final Provider<ArticleHandler> articleHandlerProvider;

  private final Provider<EditionSyncer> mEditionSyncerProvider;

  private final Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Paired with the MainDispatcher qualifier on injectMainDispatcher, which marks which
   * CoroutineDispatcher binding is wanted; scopeProvider supplies the adapter's CoroutineScope.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Private so instances come only from create, which returns them as the MembersInjector
   * interface type.
   */
  private SyncAdapter_MembersInjector(Provider<HostsManager> mHostsManagerProvider,
      Provider<StructureManager> mStructureManagerProvider,
      Provider<PoliciesSyncer> mPoliciesSyncerProvider, Provider<ImageSource> imageSourceProvider,
      Provider<ArticleHandler> articleHandlerProvider,
      Provider<EditionSyncer> mEditionSyncerProvider,
      Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.mStructureManagerProvider = mStructureManagerProvider;
    this.mPoliciesSyncerProvider = mPoliciesSyncerProvider;
    this.imageSourceProvider = imageSourceProvider;
    this.articleHandlerProvider = articleHandlerProvider;
    this.mEditionSyncerProvider = mEditionSyncerProvider;
    this.pushedContentHistoryHelperProvider = pushedContentHistoryHelperProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public void injectMembers(SyncAdapter instance) {
    // Fields are assigned in this fixed order; every provider but mPoliciesSyncerProvider is
    // resolved here, so an exception from any get stops injection and leaves the later fields
    // unset.
    injectMHostsManager(instance, mHostsManagerProvider.get());
    injectMStructureManager(instance, mStructureManagerProvider.get());
    // DoubleCheck.lazy wraps the provider so PoliciesSyncer is first obtained on the adapter's
    // first Lazy.get call, and that same object is returned on later calls.
    injectMPoliciesSyncer(instance, DoubleCheck.lazy(mPoliciesSyncerProvider));
    injectImageSource(instance, imageSourceProvider.get());
    injectArticleHandler(instance, articleHandlerProvider.get());
    injectMEditionSyncer(instance, mEditionSyncerProvider.get());
    injectPushedContentHistoryHelper(instance, pushedContentHistoryHelperProvider.get());
    injectScope(instance, scopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static MembersInjector<SyncAdapter> create(Provider<HostsManager> mHostsManagerProvider,
      Provider<StructureManager> mStructureManagerProvider,
      Provider<PoliciesSyncer> mPoliciesSyncerProvider, Provider<ImageSource> imageSourceProvider,
      Provider<ArticleHandler> articleHandlerProvider,
      Provider<EditionSyncer> mEditionSyncerProvider,
      Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new SyncAdapter_MembersInjector(mHostsManagerProvider, mStructureManagerProvider, mPoliciesSyncerProvider, imageSourceProvider, articleHandlerProvider, mEditionSyncerProvider, pushedContentHistoryHelperProvider, scopeProvider, mainDispatcherProvider);
  }

  /**
   * Each static inject method writes one field with no null check, overwriting any earlier value.
   */
  public static void injectMHostsManager(SyncAdapter instance, HostsManager mHostsManager) {
    instance.mHostsManager = mHostsManager;
  }

  public static void injectMStructureManager(SyncAdapter instance,
      StructureManager mStructureManager) {
    instance.mStructureManager = mStructureManager;
  }

  /**
   * Takes a Lazy rather than a PoliciesSyncer, so direct callers must wrap their value themselves.
   */
  public static void injectMPoliciesSyncer(SyncAdapter instance,
      Lazy<PoliciesSyncer> mPoliciesSyncer) {
    instance.mPoliciesSyncer = mPoliciesSyncer;
  }

  public static void injectImageSource(SyncAdapter instance, ImageSource imageSource) {
    instance.imageSource = imageSource;
  }

  public static void injectArticleHandler(SyncAdapter instance, ArticleHandler articleHandler) {
    instance.articleHandler = articleHandler;
  }

  public static void injectMEditionSyncer(SyncAdapter instance, EditionSyncer mEditionSyncer) {
    instance.mEditionSyncer = mEditionSyncer;
  }

  public static void injectPushedContentHistoryHelper(SyncAdapter instance,
      PushedContentHistoryHelper pushedContentHistoryHelper) {
    instance.pushedContentHistoryHelper = pushedContentHistoryHelper;
  }

  public static void injectScope(SyncAdapter instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The MainDispatcher qualifier here names which CoroutineDispatcher binding should be passed in;
   * the method body itself only assigns the field.
   */
  @MainDispatcher
  public static void injectMainDispatcher(SyncAdapter instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
