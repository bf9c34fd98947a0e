/*
 * Room row for one widget article. index sets display order, and image holds fetched bytes, left
 * null until filled or when imageUrl changes.
 */
package com.ft.news.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "_widget_items")
data class WidgetArticleEntity(
    @PrimaryKey @ColumnInfo(name = "_uuid") val uuid: String,

    @ColumnInfo(name = "_index") val index: Long,

    @ColumnInfo(name = "_title") val title: String,
    @ColumnInfo(name = "_body") val body: String,
    @ColumnInfo(name = "_image_url") val imageUrl: String?,

    // Stored as raw bytes
    @ColumnInfo(name = "_image") val image: ByteArray?
)
