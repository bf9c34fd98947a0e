/*
 * Gives a WidgetElectionActivity its tap handler. Each injectMembers call takes one handler from
 * the provider bound at create() and passes it to injectTapHandler. That method assigns the
 * activity's field directly and can also be called on its own.
 */
package com.ft.news.presentation.widget;

import com.ft.news.presentation.widget.integration.WidgetElectionTapHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetElectionActivity_MembersInjector implements MembersInjector<WidgetElectionActivity> {
  private final Provider<WidgetElectionTapHandler> tapHandlerProvider;

  private WidgetElectionActivity_MembersInjector(Provider<WidgetElectionTapHandler> tapHandlerProvider) {
    this.tapHandlerProvider = tapHandlerProvider;
  }

  @Override
  public void injectMembers(WidgetElectionActivity instance) {
    injectTapHandler(instance, tapHandlerProvider.get());
  }

  public static MembersInjector<WidgetElectionActivity> create(
      Provider<WidgetElectionTapHandler> tapHandlerProvider) {
    return new WidgetElectionActivity_MembersInjector(tapHandlerProvider);
  }

  public static void injectTapHandler(WidgetElectionActivity instance,
      WidgetElectionTapHandler tapHandler) {
    instance.tapHandler = tapHandler;
  }
}
