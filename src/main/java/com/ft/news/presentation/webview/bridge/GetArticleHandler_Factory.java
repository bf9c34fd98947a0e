/*
 * Creates GetArticleHandler objects for Dagger from two providers, one for an
 * ArticleVersionUpgradeHelper and one for an ArticleHandler. create stores both, and get resolves
 * them in that order and passes them to newInstance, which forwards them by position to the
 * handler's constructor.
 */
package com.ft.news.presentation.webview.bridge;

import com.ft.news.data.api.ArticleVersionUpgradeHelper;
import com.ft.news.domain.content.article.ArticleHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetArticleHandler_Factory implements Factory<GetArticleHandler> {
  private final Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider;

  private final Provider<ArticleHandler> articleHandlerProvider;

  private GetArticleHandler_Factory(
      Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider,
      Provider<ArticleHandler> articleHandlerProvider) {
    this.articleVersionUpgradeHelperProvider = articleVersionUpgradeHelperProvider;
    this.articleHandlerProvider = articleHandlerProvider;
  }

  @Override
  public GetArticleHandler get() {
    // The argument order must match the constructor, with the upgrade helper first and the article
    // handler second, and both are obtained again on each call.
    return newInstance(articleVersionUpgradeHelperProvider.get(), articleHandlerProvider.get());
  }

  public static GetArticleHandler_Factory create(
      Provider<ArticleVersionUpgradeHelper> articleVersionUpgradeHelperProvider,
      Provider<ArticleHandler> articleHandlerProvider) {
    return new GetArticleHandler_Factory(
        articleVersionUpgradeHelperProvider, articleHandlerProvider);
  }

  /**
   * Static, so callers that already hold both dependencies can build a handler without any
   * providers.
   */
  public static GetArticleHandler newInstance(
      ArticleVersionUpgradeHelper articleVersionUpgradeHelper, ArticleHandler articleHandler) {
    return new GetArticleHandler(articleVersionUpgradeHelper, articleHandler);
  }
}
