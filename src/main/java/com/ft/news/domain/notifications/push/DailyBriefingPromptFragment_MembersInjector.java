/*
 * Fills the three injected fields of DailyBriefingPromptFragment from providers: the constructor
 * or create stores one provider per field, and injectMembers takes a value from each provider and
 * assigns it through the matching static method. The static setters write the fragment's
 * package-private fields directly, which works because both classes share one package.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.news.domain.settings.NotificationsSettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyBriefingPromptFragment_MembersInjector implements MembersInjector<DailyBriefingPromptFragment> {
  private final Provider<Context> mContextProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider;

  public DailyBriefingPromptFragment_MembersInjector(Provider<Context> mContextProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mNotificationsSettingsHelperProvider = mNotificationsSettingsHelperProvider;
  }

  /**
   * Same as calling the constructor, offered as a static entry point that returns the
   * MembersInjector interface.
   */
  public static MembersInjector<DailyBriefingPromptFragment> create(
      Provider<Context> mContextProvider, Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<NotificationsSettingsHelper> mNotificationsSettingsHelperProvider) {
    return new DailyBriefingPromptFragment_MembersInjector(mContextProvider, mSharedPreferencesProvider, mNotificationsSettingsHelperProvider);
  }

  @Override
  public void injectMembers(DailyBriefingPromptFragment instance) {
    // Each call asks every provider again, in the order Context, SharedPreferences,
    // NotificationsSettingsHelper; whether the same objects come back depends on the providers.
    injectMContext(instance, mContextProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMNotificationsSettingsHelper(instance, mNotificationsSettingsHelperProvider.get());
  }

  /**
   * Can be called on its own to set a single field without touching the other two.
   */
  public static void injectMContext(DailyBriefingPromptFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMSharedPreferences(DailyBriefingPromptFragment instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMNotificationsSettingsHelper(DailyBriefingPromptFragment instance,
      NotificationsSettingsHelper mNotificationsSettingsHelper) {
    instance.mNotificationsSettingsHelper = mNotificationsSettingsHelper;
  }
}
