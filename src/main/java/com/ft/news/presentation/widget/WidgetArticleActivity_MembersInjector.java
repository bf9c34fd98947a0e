/*
 * Fills the three injected fields of a WidgetArticleActivity: its article intent factory, its
 * analytics and its dimensions resolver. create() binds the providers once. Each injectMembers
 * call then pulls one value from each provider and hands it to the matching static setter, which
 * writes straight into the activity's field. Because the setters are static, other injection code
 * can set a single field without building this injector.
 */
package com.ft.news.presentation.widget;

import com.ft.news.presentation.widget.integration.WidgetAnalytics;
import com.ft.news.presentation.widget.integration.WidgetArticleIntentFactory;
import com.ft.news.presentation.widget.integration.WidgetDimensionsResolver;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetArticleActivity_MembersInjector implements MembersInjector<WidgetArticleActivity> {
  private final Provider<WidgetArticleIntentFactory> articleIntentFactoryProvider;

  private final Provider<WidgetAnalytics> analyticsProvider;

  private final Provider<WidgetDimensionsResolver> dimensionsResolverProvider;

  private WidgetArticleActivity_MembersInjector(
      Provider<WidgetArticleIntentFactory> articleIntentFactoryProvider,
      Provider<WidgetAnalytics> analyticsProvider,
      Provider<WidgetDimensionsResolver> dimensionsResolverProvider) {
    this.articleIntentFactoryProvider = articleIntentFactoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.dimensionsResolverProvider = dimensionsResolverProvider;
  }

  @Override
  public void injectMembers(WidgetArticleActivity instance) {
    // Providers are read in the order the fields are declared, with one get() per field per call.
    // A provider that is not scoped may therefore give each activity instance its own object.
    injectArticleIntentFactory(instance, articleIntentFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectDimensionsResolver(instance, dimensionsResolverProvider.get());
  }

  public static MembersInjector<WidgetArticleActivity> create(
      Provider<WidgetArticleIntentFactory> articleIntentFactoryProvider,
      Provider<WidgetAnalytics> analyticsProvider,
      Provider<WidgetDimensionsResolver> dimensionsResolverProvider) {
    return new WidgetArticleActivity_MembersInjector(articleIntentFactoryProvider, analyticsProvider, dimensionsResolverProvider);
  }

  public static void injectArticleIntentFactory(WidgetArticleActivity instance,
      WidgetArticleIntentFactory articleIntentFactory) {
    // Assigns the field directly, so the field must be visible from this package. The activity
    // gets whatever is passed, including null.
    instance.articleIntentFactory = articleIntentFactory;
  }

  public static void injectAnalytics(WidgetArticleActivity instance, WidgetAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectDimensionsResolver(WidgetArticleActivity instance,
      WidgetDimensionsResolver dimensionsResolver) {
    instance.dimensionsResolver = dimensionsResolver;
  }
}
