/*
 * Fills the viewModel field of an InAppWebViewActivity: injectMembers takes an
 * InAppBrowserViewModel from the provider and assigns it through injectViewModel.
 */
package com.ft.news.presentation.webview.inapp;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InAppWebViewActivity_MembersInjector implements MembersInjector<InAppWebViewActivity> {
  private final Provider<InAppBrowserViewModel> viewModelProvider;

  private InAppWebViewActivity_MembersInjector(
      Provider<InAppBrowserViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InAppWebViewActivity> create(
      Provider<InAppBrowserViewModel> viewModelProvider) {
    return new InAppWebViewActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(InAppWebViewActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay visible to this package; until injection
   * runs the field keeps whatever value the activity gave it.
   */
  public static void injectViewModel(InAppWebViewActivity instance,
      InAppBrowserViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
