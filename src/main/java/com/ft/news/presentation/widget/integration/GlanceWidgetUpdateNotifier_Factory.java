/*
 * Each get() takes the current Context from its provider and constructs a new
 * GlanceWidgetUpdateNotifier through newInstance. Other code can call newInstance directly with a
 * Context of its own.
 */
package com.ft.news.presentation.widget.integration;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GlanceWidgetUpdateNotifier_Factory implements Factory<GlanceWidgetUpdateNotifier> {
  private final Provider<Context> contextProvider;

  private GlanceWidgetUpdateNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GlanceWidgetUpdateNotifier get() {
    return newInstance(contextProvider.get());
  }

  public static GlanceWidgetUpdateNotifier_Factory create(Provider<Context> contextProvider) {
    return new GlanceWidgetUpdateNotifier_Factory(contextProvider);
  }

  public static GlanceWidgetUpdateNotifier newInstance(Context context) {
    return new GlanceWidgetUpdateNotifier(context);
  }
}
