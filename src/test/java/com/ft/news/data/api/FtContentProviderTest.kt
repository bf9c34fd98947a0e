/*
 * Drives ContentRepo, and through the ContentResolver the provider it uses, to store one article
 * and one image and read them back one at a time and as id lists. It then checks that the provider
 * refuses three operations: a list query that asks for the object column, deleting a whole
 * collection, and any update. Deleting each item must empty the lists and leave no .json file in
 * the app's files directory. Every step runs on one worker thread through offMainThread.
 */
package com.ft.news.data.api

import android.app.Application
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FtContentProviderTest {
    /**
     * Robolectric's application, whose resolver reaches the provider that the manifest registers.
     */
    private val context = RuntimeEnvironment.getApplication()

    // The provider and ContentRepo refuse the UI thread.
    private fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun storesArticlesAndImagesThroughTheRegisteredProvider() = offMainThread {
        val repo = ContentRepo(context)
        // The id and publishedTimestamp inside data.content become the article's key and its
        // last-modified value.
        repo.insertArticle(JSONObject("""{"data":{"content":{"id":"a1","publishedTimestamp":500,"title":"T"}}}"""))
        // The image is keyed by the id given here, slash included.
        repo.insertImage("img/1", JSONObject("""{"data":"data:image/jpeg;base64,AA"}"""))

        // One item: the stored JSON comes back in the virtual object column.
        assertEquals("T", repo.getArticle("a1")!!.getJSONObject("data").getJSONObject("content").getString("title"))
        // The stored image JSON had no imageId, so the returned object must add it from the key:
        // img/1.
        assertEquals("img/1", repo.getImage("img/1")!!.getString("imageId"))
        // All items: the index rows, without the object column.
        assertEquals(setOf("a1"), repo.articleIds)
        // Each id maps to the publishedTimestamp given at insert, so a1 maps to 500.
        assertEquals(mapOf("a1" to 500L), repo.getArticlesLastModified())
        assertEquals(setOf("img/1"), repo.getImageIds())
        val resolver = context.contentResolver
        assertThrows(IllegalArgumentException::class.java) {
            // A query on the whole collection may not ask for the object column; only single-item
            // reads return it.
            resolver.query(FtContentContract.getArticlesUri(), arrayOf("_article_object"), null, null, null)
        }
        // Whole-collection deletes are refused for articles and for images alike; items can only
        // be removed one by one.
        assertThrows(IllegalArgumentException::class.java) { resolver.delete(FtContentContract.getArticlesUri(), null, null) }
        assertThrows(IllegalArgumentException::class.java) { resolver.delete(FtContentContract.getImagesUri(), null, null) }
        assertThrows(UnsupportedOperationException::class.java) {
            // Update is unsupported even for one item, so it fails with a different exception type
            // from the deletes.
            resolver.update(FtContentContract.getArticleUri("a1"), null, null, null)
        }

        repo.deleteArticle("a1")
        repo.deleteImage("img/1")
        assertNull(repo.getArticle("a1"))
        assertNull(repo.getImage("img/1"))
        assertTrue(repo.articleIds.isEmpty() && repo.getImageIds().isEmpty())
        // After the deletes, nothing ending in .json may remain in the app's files directory.
        assertTrue(context.fileList().none { it.endsWith(".json") })
    }
}
