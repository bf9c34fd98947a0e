/*
 * Builds ArticleVersionUpgradeHelper from shared preferences and a ContentRepo. create stores the
 * two providers; every get() resolves both and calls newInstance, which invokes the constructor
 * directly, so each call yields a new helper with whatever instances the providers return.
 */
package com.ft.news.data.api;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArticleVersionUpgradeHelper_Factory implements Factory<ArticleVersionUpgradeHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ContentRepo> contentRepoProvider;

  private ArticleVersionUpgradeHelper_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ContentRepo> contentRepoProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contentRepoProvider = contentRepoProvider;
  }

  @Override
  public ArticleVersionUpgradeHelper get() {
    // Preferences are resolved before the repo, matching the constructor's parameter order.
    return newInstance(sharedPreferencesProvider.get(), contentRepoProvider.get());
  }

  public static ArticleVersionUpgradeHelper_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<ContentRepo> contentRepoProvider) {
    return new ArticleVersionUpgradeHelper_Factory(sharedPreferencesProvider, contentRepoProvider);
  }

  /**
   * Usable without providers when both values are already at hand.
   */
  public static ArticleVersionUpgradeHelper newInstance(SharedPreferences sharedPreferences,
      ContentRepo contentRepo) {
    return new ArticleVersionUpgradeHelper(sharedPreferences, contentRepo);
  }
}
