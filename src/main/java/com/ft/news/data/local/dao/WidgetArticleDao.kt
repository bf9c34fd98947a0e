/*
 * Keeps the article list a widget shows, read back in _index order, with downloaded image bytes
 * stored on each row. replaceAll swaps in a whole new list but keeps images already fetched;
 * getMissingImages and updateImage let a later step fill in the rest.
 */
package com.ft.news.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ft.news.data.local.entity.WidgetArticleEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WidgetArticleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(articles: List<WidgetArticleEntity>)

    @Query("SELECT * FROM _widget_items ORDER BY _index ASC")
    fun getAll(): List<WidgetArticleEntity>

    @Query("SELECT * FROM _widget_items ORDER BY _index ASC")
    fun observeAll(): Flow<List<WidgetArticleEntity>>

    @Query("SELECT * FROM _widget_items WHERE _image IS NULL")
    fun getMissingImages(): List<WidgetArticleEntity>

    @Query("UPDATE _widget_items SET _image = :image WHERE _uuid = :uuid")
    fun updateImage(uuid: String, image: ByteArray)

    @Query("DELETE FROM _widget_items")
    fun deleteAll()

    /**
     * The read, delete and insert commit together, so the table is never left cleared with nothing
     * inserted.
     */
    @Transaction
    fun replaceAll(articles: List<WidgetArticleEntity>) {
        val existingByUuid = getAll().associateBy { it.uuid }
        val mergedArticles = articles.map { article ->
            val existing = existingByUuid[article.uuid]
            // New bytes win; otherwise old bytes are kept only if the image URL is unchanged.
            // Example: a stored row has URL A and bytes. An incoming row with URL A and no image
            // keeps those bytes. With URL B it gets null, so getMissingImages finds it.
            val resolvedImage = when {
                article.image != null -> article.image
                existing?.imageUrl == article.imageUrl -> existing?.image
                else -> null
            }
            if (resolvedImage == article.image) {
                article
            } else {
                article.copy(image = resolvedImage)
            }
        }
        deleteAll()
        insertAll(mergedArticles)
    }
}
