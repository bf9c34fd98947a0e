/*
 * Injects the four collaborators of a WidgetUiProvider: analytics, the content refresher, the
 * image cache scheduler and the topic subscription helper. create() stores one provider for each
 * dependency. injectMembers then asks each provider for a value and passes it to a static setter
 * that assigns the instance's field directly. Because the setters are public and static, a single
 * field can be set without building this injector.
 */
package com.ft.news.presentation.widget;

import com.ft.news.domain.notifications.TopicSubscriptionHelper;
import com.ft.news.presentation.widget.integration.WidgetAnalytics;
import com.ft.news.presentation.widget.integration.WidgetContentRefresher;
import com.ft.news.presentation.widget.integration.WidgetImageCacheScheduler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetUiProvider_MembersInjector implements MembersInjector<WidgetUiProvider> {
  private final Provider<WidgetAnalytics> analyticsProvider;

  private final Provider<WidgetContentRefresher> contentRefresherProvider;

  private final Provider<WidgetImageCacheScheduler> imageCacheSchedulerProvider;

  private final Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider;

  private WidgetUiProvider_MembersInjector(Provider<WidgetAnalytics> analyticsProvider,
      Provider<WidgetContentRefresher> contentRefresherProvider,
      Provider<WidgetImageCacheScheduler> imageCacheSchedulerProvider,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider) {
    // Keeping providers rather than values means no dependency is built until an instance is
    // injected. Creating this injector builds nothing.
    this.analyticsProvider = analyticsProvider;
    this.contentRefresherProvider = contentRefresherProvider;
    this.imageCacheSchedulerProvider = imageCacheSchedulerProvider;
    this.topicSubscriptionHelperProvider = topicSubscriptionHelperProvider;
  }

  @Override
  public void injectMembers(WidgetUiProvider instance) {
    // Fields are filled in a fixed order, analytics first and the topic subscription helper last.
    // If one provider's get() throws, the fields before it are already written and the fields
    // after it stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectContentRefresher(instance, contentRefresherProvider.get());
    injectImageCacheScheduler(instance, imageCacheSchedulerProvider.get());
    injectTopicSubscriptionHelper(instance, topicSubscriptionHelperProvider.get());
  }

  public static MembersInjector<WidgetUiProvider> create(
      Provider<WidgetAnalytics> analyticsProvider,
      Provider<WidgetContentRefresher> contentRefresherProvider,
      Provider<WidgetImageCacheScheduler> imageCacheSchedulerProvider,
      Provider<TopicSubscriptionHelper> topicSubscriptionHelperProvider) {
    return new WidgetUiProvider_MembersInjector(analyticsProvider, contentRefresherProvider, imageCacheSchedulerProvider, topicSubscriptionHelperProvider);
  }

  public static void injectAnalytics(WidgetUiProvider instance, WidgetAnalytics analytics) {
    // This is a plain assignment, so injecting the same instance again overwrites the earlier
    // value.
    instance.analytics = analytics;
  }

  public static void injectContentRefresher(WidgetUiProvider instance,
      WidgetContentRefresher contentRefresher) {
    instance.contentRefresher = contentRefresher;
  }

  public static void injectImageCacheScheduler(WidgetUiProvider instance,
      WidgetImageCacheScheduler imageCacheScheduler) {
    instance.imageCacheScheduler = imageCacheScheduler;
  }

  public static void injectTopicSubscriptionHelper(WidgetUiProvider instance,
      TopicSubscriptionHelper topicSubscriptionHelper) {
    instance.topicSubscriptionHelper = topicSubscriptionHelper;
  }
}
