/*
 * Dagger member injector for the data sync settings fragment. It holds one Provider per injected
 * field, and injectMembers asks each provider for a value and assigns it to the fragment's
 * mSyncSettingsHelper and mContentRepo fields. The static create factory builds the injector, and
 * the static per-field methods perform single assignments for callers that already hold a
 * provider.
 */
package com.ft.news.domain.settings;

import com.ft.news.data.content.ContentRepo;
import com.ft.news.domain.sync.SyncSettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SettingsActivity_DataSyncPreferenceFragment_MembersInjector implements MembersInjector<SettingsActivity.DataSyncPreferenceFragment> {
  private final Provider<SyncSettingsHelper> mSyncSettingsHelperProvider;
  private final Provider<ContentRepo> mContentRepoProvider;

  public SettingsActivity_DataSyncPreferenceFragment_MembersInjector(Provider<SyncSettingsHelper> mSyncSettingsHelperProvider, Provider<ContentRepo> mContentRepoProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces later when get() is called.
    assert mSyncSettingsHelperProvider != null;
    this.mSyncSettingsHelperProvider = mSyncSettingsHelperProvider;
    assert mContentRepoProvider != null;
    this.mContentRepoProvider = mContentRepoProvider;
  }

  public static MembersInjector<SettingsActivity.DataSyncPreferenceFragment> create(Provider<SyncSettingsHelper> mSyncSettingsHelperProvider, Provider<ContentRepo> mContentRepoProvider) {  
      return new SettingsActivity_DataSyncPreferenceFragment_MembersInjector(mSyncSettingsHelperProvider, mContentRepoProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.DataSyncPreferenceFragment instance) {  
    // A null fragment throws NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSyncSettingsHelper = mSyncSettingsHelperProvider.get();
    instance.mContentRepo = mContentRepoProvider.get();
  }

  /**
   * Sets just this one field and needs no injector instance.
   */
  public static void injectMSyncSettingsHelper(SettingsActivity.DataSyncPreferenceFragment instance, Provider<SyncSettingsHelper> mSyncSettingsHelperProvider) {
    instance.mSyncSettingsHelper = mSyncSettingsHelperProvider.get();
  }

  public static void injectMContentRepo(SettingsActivity.DataSyncPreferenceFragment instance, Provider<ContentRepo> mContentRepoProvider) {
    instance.mContentRepo = mContentRepoProvider.get();
  }
}
