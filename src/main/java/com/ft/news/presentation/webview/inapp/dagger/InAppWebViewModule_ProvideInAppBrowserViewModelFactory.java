/*
 * Supplies the InAppBrowserViewModel binding for Dagger. get reads the AppCompatActivity provider
 * and passes the activity to the module's provideInAppBrowserViewModel. The result goes through
 * Dagger's null check, so a null from the module fails at the point of provision.
 */
package com.ft.news.presentation.webview.inapp.dagger;

import androidx.appcompat.app.AppCompatActivity;

import com.ft.news.presentation.webview.inapp.InAppBrowserViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InAppWebViewModule_ProvideInAppBrowserViewModelFactory implements Factory<InAppBrowserViewModel> {
  /**
   * The module instance is held directly, not through a Provider, so every get calls into this
   * same module object.
   */
  private final InAppWebViewModule module;

  private final Provider<AppCompatActivity> activityProvider;

  private InAppWebViewModule_ProvideInAppBrowserViewModelFactory(InAppWebViewModule module, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public InAppBrowserViewModel get() {
    // The activity is read on each call, and the module method runs again each time; whether it
    // returns a new or a shared view model is up to the module.
    return provideInAppBrowserViewModel(module, activityProvider.get());
  }

  public static InAppWebViewModule_ProvideInAppBrowserViewModelFactory create(InAppWebViewModule module, Provider<AppCompatActivity> activityProvider) {
    return new InAppWebViewModule_ProvideInAppBrowserViewModelFactory(module, activityProvider);
  }

  public static InAppBrowserViewModel provideInAppBrowserViewModel(InAppWebViewModule instance, AppCompatActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null; otherwise
    // it returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideInAppBrowserViewModel(activity));
  }
}
