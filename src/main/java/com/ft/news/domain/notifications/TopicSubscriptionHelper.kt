/*
 * Keeps Firebase Cloud Messaging topic subscriptions and a local table of subscribed topics in
 * step, and reports each outcome to Spoor. Subscribe and unsubscribe requests go to
 * FirebaseMessaging first. Only when that task succeeds is the row inserted or deleted on the IO
 * dispatcher, and the success event is tracked after that. A failure skips the database and tracks
 * an event carrying the exception text. Tracking is launched on the main dispatcher in the
 * app-scoped coroutine scope, so these calls return before storage or tracking finish.
 */
package com.ft.news.domain.notifications

import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.local.dao.SubscribedTopicDao
import com.ft.news.data.local.entity.SubscribedTopicEntity
import com.ft.news.data.local.entity.TopStorySubscriptionStatusEntity
import com.ft.news.shared.dagger.AppScope
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.firebase.messaging.FirebaseMessaging

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONArray

@AppScope
class TopicSubscriptionHelper @Inject constructor(
        private val subscribedTopicDao: SubscribedTopicDao,
        private val firebaseMessaging: FirebaseMessaging,
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
        @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
        @AppScope private val scope: CoroutineScope
) {
    fun subscribeToTopic(topic: String) {
        System.out.println("Topic subscription $topic received")
        firebaseMessaging.subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    System.out.println("Topic subscribed: $topic")
                    recordSubscription(topic)
                } else {
                    System.out.println("Topic error: $topic")
                    // task.exception.toString() gives "null" when no exception is set, so a
                    // failure event always carries an error field.
                    recordSubscriptionResult(topic, "subscribe", false, task.exception.toString())
                }
            }
    }

    private fun recordSubscription(topic: String) {
        scope.launch(ioDispatcher) {
            // The insert runs before the success event is tracked. If the insert throws, the
            // coroutine ends before any event is tracked.
            subscribedTopicDao.insert(SubscribedTopicEntity(topicName = topic))
            recordSubscriptionResult(topic, "subscribe", true)
        }
    }

    fun unsubscribeFromTopic(topic: String) {
        firebaseMessaging.unsubscribeFromTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    recordUnSubscription(topic)
                } else {
                    recordSubscriptionResult(topic, "unsubscribe", false, task.exception.toString())
                }
            }
    }

    private fun recordUnSubscription(topic: String) {
        scope.launch(ioDispatcher) {
            subscribedTopicDao.delete(SubscribedTopicEntity(topicName = topic))
            recordSubscriptionResult(topic, "unsubscribe", true)
        }
    }

    suspend fun activeFirebaseTopics(): List<SubscribedTopicEntity> {
        return subscribedTopicDao.getAllTopics()
    }

    /**
     * Keeps the list order, and an empty list gives an empty array. For example, topics "a" and
     * "b" become ["a","b"].
     */
    fun convertFirebaseTopicsToJsonArray(topics: List<SubscribedTopicEntity>): JSONArray {
        val topicsList = JSONArray()
        topics.forEach {
            topicsList.put(it.topicName)
        }
        return topicsList
    }

    suspend fun saveTopStorySubscriptionStatus(userUuid: String, isSubscribed: Boolean) {
        val subscriptionStatus = TopStorySubscriptionStatusEntity(userUuid, isSubscribed)
        subscribedTopicDao.insertOrUpdate(subscriptionStatus)
    }

    /**
     * Reads back the per-user flag stored by saveTopStorySubscriptionStatus. The result is
     * nullable because the DAO declares it so, and callers must handle null.
     */
    suspend fun getTopStorySubscriptionStatus(userUuid: String): Boolean? {
        return subscribedTopicDao.isSubscribed(userUuid)
    }

    private fun recordSubscriptionResult(topic: String, action: String, success: Boolean, error: String? = null) {
        val eventParams = mutableMapOf<String, Any>()
        eventParams["topic"] = topic
        eventParams["success"] = success
        // Only success events leave out the error key, because they pass no error.
        if (error != null) {
            eventParams["error"] = error
        }

        scope.launch(mainDispatcher) {
            Spoor.track(NonUIEvent("notificationTopics", action, eventParams))
        }
    }
}
