package com.ft.news.domain.structure;

import com.ft.news.data.networking.CookiesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StructureManager_MembersInjector implements MembersInjector<StructureManager> {
  private final Provider<CookiesHelper> mCookiesHelperProvider;

  private StructureManager_MembersInjector(Provider<CookiesHelper> mCookiesHelperProvider) {
    this.mCookiesHelperProvider = mCookiesHelperProvider;
  }

  @Override
  public void injectMembers(StructureManager instance) {
    // Each call asks the provider again and replaces any value already in the field.
    injectMCookiesHelper(instance, mCookiesHelperProvider.get());
  }

  public static MembersInjector<StructureManager> create(
      Provider<CookiesHelper> mCookiesHelperProvider) {
    return new StructureManager_MembersInjector(mCookiesHelperProvider);
  }

  /**
   * Writes the field directly, so mCookiesHelper has to stay visible to this package.
   * StructureManager_Factory.get also calls this after construction.
   */
  public static void injectMCookiesHelper(StructureManager instance, CookiesHelper mCookiesHelper) {
    instance.mCookiesHelper = mCookiesHelper;
  }
}
