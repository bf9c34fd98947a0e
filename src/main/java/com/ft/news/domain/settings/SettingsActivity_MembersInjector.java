/*
 * Dagger member injector for SettingsActivity. It stores five Providers, one each for the
 * authentication manager, sync settings helper, hosts manager, structure manager and content repo.
 * injectMembers asks each provider for a value and writes it into the matching activity field. The
 * static create factory builds the injector from the same five providers, and the static per-field
 * methods perform single assignments for callers holding a provider directly.
 */
package com.ft.news.domain.settings;

import com.ft.news.data.content.ContentRepo;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.domain.authentication.AuthenticationManager;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.domain.sync.SyncSettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;
  private final Provider<SyncSettingsHelper> mSyncSettingsHelperProvider;
  private final Provider<HostsManager> mHostsManagerProvider;
  private final Provider<StructureManager> mStructureManagerProvider;
  private final Provider<ContentRepo> mContentRepoProvider;

  public SettingsActivity_MembersInjector(Provider<AuthenticationManager> mAuthenticationManagerProvider, Provider<SyncSettingsHelper> mSyncSettingsHelperProvider, Provider<HostsManager> mHostsManagerProvider, Provider<StructureManager> mStructureManagerProvider, Provider<ContentRepo> mContentRepoProvider) {  
    // The constructor's null checks are assertions, so they only take effect when assertions are
    // enabled; without them a null provider fails later, at injection time.
    assert mAuthenticationManagerProvider != null;
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    assert mSyncSettingsHelperProvider != null;
    this.mSyncSettingsHelperProvider = mSyncSettingsHelperProvider;
    assert mHostsManagerProvider != null;
    this.mHostsManagerProvider = mHostsManagerProvider;
    assert mStructureManagerProvider != null;
    this.mStructureManagerProvider = mStructureManagerProvider;
    assert mContentRepoProvider != null;
    this.mContentRepoProvider = mContentRepoProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<AuthenticationManager> mAuthenticationManagerProvider, Provider<SyncSettingsHelper> mSyncSettingsHelperProvider, Provider<HostsManager> mHostsManagerProvider, Provider<StructureManager> mStructureManagerProvider, Provider<ContentRepo> mContentRepoProvider) {  
      return new SettingsActivity_MembersInjector(mAuthenticationManagerProvider, mSyncSettingsHelperProvider, mHostsManagerProvider, mStructureManagerProvider, mContentRepoProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {  
    // A null activity throws NullPointerException before any provider is consulted, so no field is
    // partly set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order; if a provider's get() throws, the fields before it
    // are already set and those after it are left untouched.
    instance.mAuthenticationManager = mAuthenticationManagerProvider.get();
    instance.mSyncSettingsHelper = mSyncSettingsHelperProvider.get();
    instance.mHostsManager = mHostsManagerProvider.get();
    instance.mStructureManager = mStructureManagerProvider.get();
    instance.mContentRepo = mContentRepoProvider.get();
  }

  /**
   * Each static inject method sets a single field from the given provider and does not touch the
   * other four.
   */
  public static void injectMAuthenticationManager(SettingsActivity instance, Provider<AuthenticationManager> mAuthenticationManagerProvider) {
    instance.mAuthenticationManager = mAuthenticationManagerProvider.get();
  }

  public static void injectMSyncSettingsHelper(SettingsActivity instance, Provider<SyncSettingsHelper> mSyncSettingsHelperProvider) {
    instance.mSyncSettingsHelper = mSyncSettingsHelperProvider.get();
  }

  public static void injectMHostsManager(SettingsActivity instance, Provider<HostsManager> mHostsManagerProvider) {
    instance.mHostsManager = mHostsManagerProvider.get();
  }

  public static void injectMStructureManager(SettingsActivity instance, Provider<StructureManager> mStructureManagerProvider) {
    instance.mStructureManager = mStructureManagerProvider.get();
  }

  public static void injectMContentRepo(SettingsActivity instance, Provider<ContentRepo> mContentRepoProvider) {
    instance.mContentRepo = mContentRepoProvider.get();
  }
}
