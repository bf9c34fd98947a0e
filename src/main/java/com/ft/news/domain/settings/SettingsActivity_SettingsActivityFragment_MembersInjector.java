/*
 * Fills the dependency fields of a settings fragment after the fragment has been created. Twelve
 * providers are captured once, through create. Each injectMembers call then asks every provider
 * for a value and writes it straight into the matching field of the given instance. The public
 * static inject methods do the same single-field writes and can be called on their own. The
 * instance's fields must be reachable from this package for these direct assignments to compile.
 */
package com.ft.news.domain.settings;

import com.ft.news.app.ExternalWebLinkOpener;
import com.ft.news.data.api.ContentRepo;
import com.ft.news.data.dagger.qualifier.IoDispatcher;
import com.ft.news.data.dagger.qualifier.MainDispatcher;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.content.article.ArticleHandler;
import com.ft.news.domain.content.image.ImageSource;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.domain.sync.SyncSettingsHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsActivity_SettingsActivityFragment_MembersInjector implements MembersInjector<SettingsActivity.SettingsActivityFragment> {
  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;

  private final Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider;

  private final Provider<SyncSettingsHelper> mSyncSettingsHelperProvider;

  private final Provider<HostsManager> mHostsManagerProvider;

  private final Provider<StructureManager> mStructureManagerProvider;

  private final Provider<ContentRepo> mContentRepoProvider;

  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * This and mainDispatcherProvider have the same type, so only their position in create tells
   * them apart; swapping the two arguments still compiles but puts each dispatcher into the
   * other's field.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<ImageSource> imageSourceProvider;

  private final Provider<ArticleHandler> articleHandlerProvider;

  /**
   * Private so that instances come only from create, which takes the providers in the same order.
   */
  private SettingsActivity_SettingsActivityFragment_MembersInjector(
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider,
      Provider<SyncSettingsHelper> mSyncSettingsHelperProvider,
      Provider<HostsManager> mHostsManagerProvider,
      Provider<StructureManager> mStructureManagerProvider,
      Provider<ContentRepo> mContentRepoProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<ImageSource> imageSourceProvider,
      Provider<ArticleHandler> articleHandlerProvider) {
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    this.mExternalWebLinkOpenerProvider = mExternalWebLinkOpenerProvider;
    this.mSyncSettingsHelperProvider = mSyncSettingsHelperProvider;
    this.mHostsManagerProvider = mHostsManagerProvider;
    this.mStructureManagerProvider = mStructureManagerProvider;
    this.mContentRepoProvider = mContentRepoProvider;
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.imageSourceProvider = imageSourceProvider;
    this.articleHandlerProvider = articleHandlerProvider;
  }

  /**
   * The injector holds providers, not objects, so calling this twice on one fragment calls get on
   * every provider again. Whether that returns the same object depends on how each provider was
   * bound.
   */
  @Override
  public void injectMembers(SettingsActivity.SettingsActivityFragment instance) {
    // The setters run one after another in declaration order; if a provider throws, the fields
    // written before it stay set and the later ones are left untouched.
    injectMAuthenticationManager(instance, mAuthenticationManagerProvider.get());
    injectMExternalWebLinkOpener(instance, mExternalWebLinkOpenerProvider.get());
    injectMSyncSettingsHelper(instance, mSyncSettingsHelperProvider.get());
    injectMHostsManager(instance, mHostsManagerProvider.get());
    injectMStructureManager(instance, mStructureManagerProvider.get());
    injectMContentRepo(instance, mContentRepoProvider.get());
    injectPolicyEngineHelper(instance, policyEngineHelperProvider.get());
    injectScope(instance, scopeProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectImageSource(instance, imageSourceProvider.get());
    injectArticleHandler(instance, articleHandlerProvider.get());
  }

  /**
   * Argument order matters: positions nine and ten are both CoroutineDispatcher providers, so a
   * mix-up here is not caught by the type checker.
   */
  public static MembersInjector<SettingsActivity.SettingsActivityFragment> create(
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<ExternalWebLinkOpener> mExternalWebLinkOpenerProvider,
      Provider<SyncSettingsHelper> mSyncSettingsHelperProvider,
      Provider<HostsManager> mHostsManagerProvider,
      Provider<StructureManager> mStructureManagerProvider,
      Provider<ContentRepo> mContentRepoProvider,
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<ImageSource> imageSourceProvider,
      Provider<ArticleHandler> articleHandlerProvider) {
    return new SettingsActivity_SettingsActivityFragment_MembersInjector(mAuthenticationManagerProvider, mExternalWebLinkOpenerProvider, mSyncSettingsHelperProvider, mHostsManagerProvider, mStructureManagerProvider, mContentRepoProvider, policyEngineHelperProvider, scopeProvider, ioDispatcherProvider, mainDispatcherProvider, imageSourceProvider, articleHandlerProvider);
  }

  public static void injectMAuthenticationManager(
      SettingsActivity.SettingsActivityFragment instance,
      AuthenticationManager mAuthenticationManager) {
    // A plain field write with no check, so a null from the provider is stored as null.
    instance.mAuthenticationManager = mAuthenticationManager;
  }

  public static void injectMExternalWebLinkOpener(
      SettingsActivity.SettingsActivityFragment instance,
      ExternalWebLinkOpener mExternalWebLinkOpener) {
    instance.mExternalWebLinkOpener = mExternalWebLinkOpener;
  }

  public static void injectMSyncSettingsHelper(SettingsActivity.SettingsActivityFragment instance,
      SyncSettingsHelper mSyncSettingsHelper) {
    instance.mSyncSettingsHelper = mSyncSettingsHelper;
  }

  public static void injectMHostsManager(SettingsActivity.SettingsActivityFragment instance,
      HostsManager mHostsManager) {
    instance.mHostsManager = mHostsManager;
  }

  public static void injectMStructureManager(SettingsActivity.SettingsActivityFragment instance,
      StructureManager mStructureManager) {
    instance.mStructureManager = mStructureManager;
  }

  public static void injectMContentRepo(SettingsActivity.SettingsActivityFragment instance,
      ContentRepo mContentRepo) {
    instance.mContentRepo = mContentRepo;
  }

  public static void injectPolicyEngineHelper(SettingsActivity.SettingsActivityFragment instance,
      PolicyEngineHelper policyEngineHelper) {
    instance.policyEngineHelper = policyEngineHelper;
  }

  public static void injectScope(SettingsActivity.SettingsActivityFragment instance,
      CoroutineScope scope) {
    instance.scope = scope;
  }

  /**
   * The qualifier on the setter marks which dispatcher binding belongs to the ioDispatcher field,
   * since the parameter type alone cannot separate it from the main dispatcher.
   */
  @IoDispatcher
  public static void injectIoDispatcher(SettingsActivity.SettingsActivityFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  /**
   * As with the IO setter, the qualifier is what ties this CoroutineDispatcher to the
   * mainDispatcher field.
   */
  @MainDispatcher
  public static void injectMainDispatcher(SettingsActivity.SettingsActivityFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectImageSource(SettingsActivity.SettingsActivityFragment instance,
      ImageSource imageSource) {
    instance.imageSource = imageSource;
  }

  public static void injectArticleHandler(SettingsActivity.SettingsActivityFragment instance,
      ArticleHandler articleHandler) {
    instance.articleHandler = articleHandler;
  }
}
