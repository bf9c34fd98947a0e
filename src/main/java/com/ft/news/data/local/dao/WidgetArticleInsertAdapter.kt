/*
 * Binds WidgetArticleEntity fields to a positional INSERT OR REPLACE into _widget_items, so a row
 * with an existing _uuid is overwritten.
 */
package com.ft.news.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.ft.news.data.local.entity.WidgetArticleEntity

class WidgetArticleInsertAdapter : EntityInsertAdapter<WidgetArticleEntity>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `_widget_items` (`_uuid`,`_index`,`_title`,`_body`,`_image_url`,`_image`) VALUES (?,?,?,?,?,?)"

    /**
     * Placeholder numbers start at 1 and follow the column order in createQuery. The two nullable
     * columns bind SQL NULL explicitly rather than text or a blob.
     */
    override fun bind(statement: SQLiteStatement, entity: WidgetArticleEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindLong(2, entity.index)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.body)
        val imageUrl = entity.imageUrl
        if (imageUrl == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, imageUrl)
        }
        val image = entity.image
        if (image == null) {
            statement.bindNull(6)
        } else {
            statement.bindBlob(6, image)
        }
    }
}
