/*
 * Builds the single TopicSubscriptionHelper for an AppScope component from the topic DAO,
 * FirebaseMessaging, the IO and main dispatchers and the app-wide CoroutineScope.
 */
package com.ft.news.app

import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.local.dao.SubscribedTopicDao
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.shared.dagger.AppScope
import com.google.firebase.messaging.FirebaseMessaging

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * This is a class rather than an object, so Dagger creates a module instance through its
 * no-argument constructor to call the provider.
 */
@Module
internal class PushNotificationHelperModule {
    @AppScope
    @Provides
    fun provideTopicSubscriptionHelper(
        subscribedTopicDao: SubscribedTopicDao,
        firebaseMessaging: FirebaseMessaging,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        @MainDispatcher mainDispatcher: CoroutineDispatcher,
        @AppScope scope: CoroutineScope
    ): TopicSubscriptionHelper {
        return TopicSubscriptionHelper(
            subscribedTopicDao = subscribedTopicDao,
            firebaseMessaging = firebaseMessaging,
            ioDispatcher = ioDispatcher,
            mainDispatcher = mainDispatcher,
            scope = scope
        )
    }
}
