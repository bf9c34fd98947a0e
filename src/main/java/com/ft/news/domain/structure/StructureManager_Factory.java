/*
 * Dagger factory that assembles a StructureManager in two steps. get() first resolves nine
 * providers and passes them, in constructor order, to newInstance(). It then sets the tenth
 * dependency, the cookies helper, as a field through StructureManager_MembersInjector. The factory
 * only keeps providers, so nothing is resolved until get() runs, and every call repeats both
 * steps. Whether the resolved objects are shared between calls depends on each provider's binding,
 * not on this class.
 */
package com.ft.news.domain.structure;

import android.content.Context;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.local.dao.WidgetArticleDao;
import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class StructureManager_Factory implements Factory<StructureManager> {
  private final Provider<Context> contextProvider;

  private final Provider<HostsManager> hostsManagerProvider;

  private final Provider<StructureDownloader> structureDownloaderProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<WidgetArticleDao> widgetArticleDaoProvider;

  private final Provider<ElectionWidgetConfigBridge> electionWidgetConfigBridgeProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * This and the IO dispatcher provider have the same type, so only their position in the
   * constructor and newInstance() calls keeps them apart; swapping the two arguments would still
   * compile but would give StructureManager the wrong dispatchers.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Not a constructor argument of StructureManager: it is used only in get(), after the instance
   * has been built.
   */
  private final Provider<CookiesHelper> mCookiesHelperProvider;

  private StructureManager_Factory(Provider<Context> contextProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<StructureDownloader> structureDownloaderProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<WidgetArticleDao> widgetArticleDaoProvider,
      Provider<ElectionWidgetConfigBridge> electionWidgetConfigBridgeProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CookiesHelper> mCookiesHelperProvider) {
    this.contextProvider = contextProvider;
    this.hostsManagerProvider = hostsManagerProvider;
    this.structureDownloaderProvider = structureDownloaderProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.widgetArticleDaoProvider = widgetArticleDaoProvider;
    this.electionWidgetConfigBridgeProvider = electionWidgetConfigBridgeProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mCookiesHelperProvider = mCookiesHelperProvider;
  }

  @Override
  public StructureManager get() {
    // The arguments follow the parameter order of newInstance() exactly; adding or reordering a
    // dependency means changing this call, create() and the private constructor together.
    StructureManager instance = newInstance(contextProvider.get(), hostsManagerProvider.get(), structureDownloaderProvider.get(), policyEngineHelperProvider.get(), widgetArticleDaoProvider.get(), electionWidgetConfigBridgeProvider.get(), coroutineScopeProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
    // Field injection has to follow construction, because it writes to the object that
    // newInstance() has just returned.
    StructureManager_MembersInjector.injectMCookiesHelper(instance, mCookiesHelperProvider.get());
    return instance;
  }

  public static StructureManager_Factory create(Provider<Context> contextProvider,
      Provider<HostsManager> hostsManagerProvider,
      Provider<StructureDownloader> structureDownloaderProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<WidgetArticleDao> widgetArticleDaoProvider,
      Provider<ElectionWidgetConfigBridge> electionWidgetConfigBridgeProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CookiesHelper> mCookiesHelperProvider) {
    return new StructureManager_Factory(contextProvider, hostsManagerProvider, structureDownloaderProvider, policyEngineHelperProvider, widgetArticleDaoProvider, electionWidgetConfigBridgeProvider, coroutineScopeProvider, mainDispatcherProvider, ioDispatcherProvider, mCookiesHelperProvider);
  }

  /**
   * Builds the manager without setting mCookiesHelper; a caller that uses this directly instead of
   * get() gets an instance whose cookies helper field has not been injected.
   */
  public static StructureManager newInstance(Context context, HostsManager hostsManager,
      StructureDownloader structureDownloader, PolicyEngineHelper policyEngineHelper,
      WidgetArticleDao widgetArticleDao,
      ElectionWidgetConfigBridge electionWidgetConfigBridge, CoroutineScope coroutineScope,
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher ioDispatcher) {
    return new StructureManager(context, hostsManager, structureDownloader, policyEngineHelper, widgetArticleDao, electionWidgetConfigBridge, coroutineScope, mainDispatcher, ioDispatcher);
  }
}
