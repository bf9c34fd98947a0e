/*
 * Room access to two tables: the topic names the user follows, and a per-user top-stories
 * subscription flag. Every call suspends, so callers must run it from a coroutine.
 */
package com.ft.news.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ft.news.data.local.entity.SubscribedTopicEntity
import com.ft.news.data.local.entity.TopStorySubscriptionStatusEntity

@Dao
interface SubscribedTopicDao {
    /**
     * Returns null when the user has no row, so callers can tell an unset preference from a stored
     * false.
     */
    @Query("SELECT is_subscribed from top_stories_subscription_status WHERE user_uuid = :userUuid LIMIT 1")
    suspend fun isSubscribed(userUuid: String): Boolean?

    @Query("SELECT * from subscribed_topics_table")
    suspend fun getAllTopics(): List<SubscribedTopicEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(topic: SubscribedTopicEntity)

    @Delete
    suspend fun delete(topic: SubscribedTopicEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(preference: TopStorySubscriptionStatusEntity)
}
