/*
 * Room table of followed topic names, one row per distinct name.
 */
package com.ft.news.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subscribed_topics_table")
data class SubscribedTopicEntity(
    @PrimaryKey val topicName: String
)
