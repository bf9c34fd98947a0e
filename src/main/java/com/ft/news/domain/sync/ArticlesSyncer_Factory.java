/*
 * Dagger factory that builds an ArticlesSyncer purely through constructor injection. It stores
 * nine providers, and get() resolves every one of them in a fixed order and passes the results
 * straight to the ArticlesSyncer constructor through newInstance(). No field injection follows, so
 * the object returned by newInstance() is already complete. Each call to get() resolves the
 * providers again and builds a new syncer; any sharing of StructureManager or the other
 * collaborators comes from how those providers are bound.
 */
package com.ft.news.domain.sync;

import com.ft.news.data.api.AppApiService;
import com.ft.news.data.api.ArticleVersionUpgradeHelper;
import com.ft.news.data.api.ContentRepo;
import com.ft.news.domain.clippings.ClippingsManager;
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.structure.StructureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ArticlesSyncer_Factory implements Factory<ArticlesSyncer> {
  private final Provider<StructureManager> structureManagerProvider;

  private final Provider<ClippingsManager> clippingsManagerProvider;

  private final Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider;

  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<AppApiService> appApiServiceProvider;

  private final Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  /**
   * The scope and the dispatcher are handed to the syncer as they come from their bindings; this
   * factory does not choose which scope or dispatcher they are.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private ArticlesSyncer_Factory(Provider<StructureManager> structureManagerProvider,
      Provider<ClippingsManager> clippingsManagerProvider,
      Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider,
      Provider<ContentRepo> contentRepoProvider, Provider<AppApiService> appApiServiceProvider,
      Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.structureManagerProvider = structureManagerProvider;
    this.clippingsManagerProvider = clippingsManagerProvider;
    this.pushedContentHistoryHelperProvider = pushedContentHistoryHelperProvider;
    this.contentRepoProvider = contentRepoProvider;
    this.appApiServiceProvider = appApiServiceProvider;
    this.articleVersionUpgradeHelperProvider = articleVersionUpgradeHelperProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ArticlesSyncer get() {
    // Each provider is resolved once per call, in the same order as the constructor parameters, so
    // argument position is what matches each dependency to its parameter.
    return newInstance(structureManagerProvider.get(), clippingsManagerProvider.get(), pushedContentHistoryHelperProvider.get(), contentRepoProvider.get(), appApiServiceProvider.get(), articleVersionUpgradeHelperProvider.get(), policyEngineHelperProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static ArticlesSyncer_Factory create(
      Provider<StructureManager> structureManagerProvider,
      Provider<ClippingsManager> clippingsManagerProvider,
      Provider<PushedContentHistoryHelper> pushedContentHistoryHelperProvider,
      Provider<ContentRepo> contentRepoProvider, Provider<AppApiService> appApiServiceProvider,
      Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    // Unlike a holder-based factory with no dependencies, every create() call returns a new
    // factory object bound to the given providers.
    return new ArticlesSyncer_Factory(structureManagerProvider, clippingsManagerProvider, pushedContentHistoryHelperProvider, contentRepoProvider, appApiServiceProvider, articleVersionUpgradeHelperProvider, policyEngineHelperProvider, scopeProvider, dispatcherProvider);
  }

  /**
   * Builds the syncer from objects the caller has already resolved, without using any provider; it
   * is useful where the dependencies are at hand and no graph lookup is wanted.
   */
  public static ArticlesSyncer newInstance(StructureManager structureManager,
      ClippingsManager clippingsManager, PushedContentHistoryHelper pushedContentHistoryHelper,
      ContentRepo contentRepo, AppApiService appApiService,
      ArticleVersionUpgradeHelper articleVersionUpgradeHelper,
      PolicyEngineHelper policyEngineHelper, CoroutineScope scope, CoroutineDispatcher dispatcher) {
    return new ArticlesSyncer(structureManager, clippingsManager, pushedContentHistoryHelper, contentRepo, appApiService, articleVersionUpgradeHelper, policyEngineHelper, scope, dispatcher);
  }
}
