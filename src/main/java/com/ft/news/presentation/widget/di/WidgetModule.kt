/*
 * Tells Dagger which concrete class to supply whenever widget code asks for one of its
 * abstractions: the repository, image cache, content refresher, update notifier, analytics
 * tracker, election push gateway and the two launch-intent factories. Each @Binds method is
 * abstract and never called. Dagger reads its parameter type as the implementation and its return
 * type as the interface requested, so swapping an implementation only means changing a parameter
 * type here. Every implementation must itself be constructible by Dagger.
 */
package com.ft.news.presentation.widget.di

import com.ft.news.presentation.widget.data.repository.RoomWidgetImageCache
import com.ft.news.presentation.widget.data.repository.RoomWidgetRepository
import com.ft.news.presentation.widget.domain.repository.WidgetImageCache
import com.ft.news.presentation.widget.domain.repository.WidgetRepository
import com.ft.news.presentation.widget.integration.AppWidgetArticleIntentFactory
import com.ft.news.presentation.widget.integration.AppWidgetContentRefresher
import com.ft.news.presentation.widget.integration.AppWidgetHomeIntentFactory
import com.ft.news.presentation.widget.integration.GlanceWidgetUpdateNotifier
import com.ft.news.presentation.widget.integration.KmpElectionPushGateway
import com.ft.news.presentation.widget.integration.SharedModuleElectionPushGateway
import com.ft.news.presentation.widget.integration.SpoorWidgetAnalytics
import com.ft.news.presentation.widget.integration.WidgetAnalytics
import com.ft.news.presentation.widget.integration.WidgetArticleIntentFactory
import com.ft.news.presentation.widget.integration.WidgetContentRefresher
import com.ft.news.presentation.widget.integration.WidgetHomeIntentFactory
import com.ft.news.presentation.widget.integration.WidgetUpdateNotifier

import dagger.Binds
import dagger.Module

@Module
internal interface WidgetModule {
    @Binds
    fun bindWidgetRepository(repository: RoomWidgetRepository): WidgetRepository

    @Binds
    fun bindWidgetImageCache(imageCache: RoomWidgetImageCache): WidgetImageCache

    /**
     * The bound refresher needs a HostsManager and a (SyncType, Boolean) -> Unit function from the
     * graph, so that function type must be bound wherever this module is installed.
     */
    @Binds
    fun bindWidgetContentRefresher(refresher: AppWidgetContentRefresher): WidgetContentRefresher

    @Binds
    fun bindWidgetUpdateNotifier(notifier: GlanceWidgetUpdateNotifier): WidgetUpdateNotifier

    @Binds
    fun bindWidgetAnalytics(analytics: SpoorWidgetAnalytics): WidgetAnalytics

    @Binds
    fun bindKmpElectionPushGateway(
        gateway: SharedModuleElectionPushGateway,
    ): KmpElectionPushGateway

    @Binds
    fun bindWidgetArticleIntentFactory(
        factory: AppWidgetArticleIntentFactory,
    ): WidgetArticleIntentFactory

    @Binds
    fun bindWidgetHomeIntentFactory(
        factory: AppWidgetHomeIntentFactory,
    ): WidgetHomeIntentFactory
}
