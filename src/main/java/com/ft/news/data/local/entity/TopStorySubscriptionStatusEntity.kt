/*
 * Room table holding one top-stories subscription flag per user, keyed by user_uuid so
 * insertOrUpdate overwrites it.
 */
package com.ft.news.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "top_stories_subscription_status")
data class TopStorySubscriptionStatusEntity(
    @PrimaryKey @ColumnInfo(name = "user_uuid") val userUuid: String,
    @ColumnInfo(name = "is_subscribed") val isSubscribed: Boolean
)
