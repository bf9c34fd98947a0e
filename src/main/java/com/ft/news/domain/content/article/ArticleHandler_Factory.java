/*
 * Dagger factory for ArticleHandler, which takes a PolicyEngineHelper and two ArticleSource
 * dependencies. create stores the three providers. Each get call reads them and passes the values
 * to newInstance, and newInstance calls the constructor with them in the same order.
 */
package com.ft.news.domain.content.article;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArticleHandler_Factory implements Factory<ArticleHandler> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  /**
   * The two source providers have the same type, so only their position tells them apart: legacy
   * comes first, then KMP.
   */
  private final Provider<ArticleSource> legacyArticleSourceProvider;

  private final Provider<ArticleSource> kmpArticleSourceProvider;

  private ArticleHandler_Factory(Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<ArticleSource> legacyArticleSourceProvider,
      Provider<ArticleSource> kmpArticleSourceProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.legacyArticleSourceProvider = legacyArticleSourceProvider;
    this.kmpArticleSourceProvider = kmpArticleSourceProvider;
  }

  @Override
  public ArticleHandler get() {
    // Swapping the two source arguments here or in create would still compile, but it would hand
    // each source to the wrong constructor parameter.
    return newInstance(policyEngineHelperProvider.get(), legacyArticleSourceProvider.get(), kmpArticleSourceProvider.get());
  }

  public static ArticleHandler_Factory create(Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<ArticleSource> legacyArticleSourceProvider,
      Provider<ArticleSource> kmpArticleSourceProvider) {
    return new ArticleHandler_Factory(policyEngineHelperProvider, legacyArticleSourceProvider, kmpArticleSourceProvider);
  }

  public static ArticleHandler newInstance(PolicyEngineHelper policyEngineHelper,
      ArticleSource legacyArticleSource, ArticleSource kmpArticleSource) {
    return new ArticleHandler(policyEngineHelper, legacyArticleSource, kmpArticleSource);
  }
}
