/*
 * Reads and writes article and image JSON through the content resolver, using URIs and column
 * names from FtContentContract. Every method first checks that it is not on the UI thread, so
 * callers must run it on a background thread. Single-item reads expect zero or one row per URI and
 * parse the stored string back into a JSONObject. Listing reads walk a cursor into a set or map.
 * Inserts store the serialized JSON in ContentValues and rethrow a DiscAccessException found as
 * the cause of a runtime exception.
 */
package com.ft.news.data.api

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import com.ft.news.data.api.FtContentContract.ArticleProperties
import com.ft.news.data.api.FtContentContract.ImageProperties
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.disc.DiscAccessException
import com.ft.news.shared.threading.ThreadingUtils
import com.google.common.base.Preconditions
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

/**
 * Holds no state besides the injected Context; each call opens and closes its own cursor, so calls
 * share no data.
 */
@AppScope
class ContentRepo @Inject constructor(
    val context: Context
) {
    /**
     * Deletes through the single-article URI with no selection. An empty UUID fails the argument
     * check before any URI is built.
     */
    fun deleteArticle(articleUuid: String) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        Preconditions.checkArgument(!TextUtils.isEmpty(articleUuid))
        context.contentResolver.delete(FtContentContract.getArticleUri(articleUuid), null, null)
    }

    fun deleteImage(imageId: String) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        Preconditions.checkArgument(!TextUtils.isEmpty(imageId))
        context.contentResolver.delete(FtContentContract.getImageUri(imageId), null, null)
    }

    fun getArticle(articleUuid: String): JSONObject? {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        Preconditions.checkArgument(!TextUtils.isEmpty(articleUuid))
        var cursor: Cursor? = null
        var articleJSON: JSONObject? = null

        try {
            val articleUri = FtContentContract.getArticleUri(articleUuid)
            cursor = context.contentResolver.query(articleUri, arrayOf(FtContentContract.ArticleProperties.ARTICLE_OBJECT), null, null, null)

            // A null cursor makes count null, which matches neither 0 nor 1 and so reaches the
            // else branch and its AssertionError, just like two or more rows would.
            when (cursor?.count) {
                0 -> { /* do nothing */ }
                // Exactly one row: the stored string is parsed back into a JSONObject. Unparseable
                // text becomes an AssertionError, not a null return, so null from this method only
                // means no row.
                1 -> {
                    cursor.moveToFirst()
                    val savedJSON = cursor.getString(cursor.getColumnIndexOrThrow(ArticleProperties.ARTICLE_OBJECT))
                    try {
                        articleJSON = JSONObject(savedJSON)
                    } catch (e: JSONException) {
                        throw AssertionError("Unable to create JSON from savedJSON!?!")
                    }
                }
                else -> throw AssertionError("An article URI should always have either 0 or 1 corresponding rows!")
            }
        } finally {
            // Closing in finally releases the cursor even when one of the AssertionErrors above is
            // thrown.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return articleJSON
    }

    /**
     * A property getter that queries again on every access and returns a new HashSet. The set is
     * empty when there are no rows or the cursor is null. The projection names only the UUID
     * column, which is why index 0 is read below.
     */
    val articleIds: MutableSet<String> get() {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        var cursor: Cursor? = null
        val uuids = HashSet<String>()

        try {
            cursor = context.contentResolver.query(FtContentContract.getArticlesUri(), arrayOf(FtContentContract.ArticleProperties.ARTICLE_UUID), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Assuming UUID is in column 0!
                    uuids.add(cursor.getString(0))
                } while (cursor.moveToNext())
            }
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return uuids
    }

    /**
     * Builds a map from UUID to last-modified value, read as a long. Duplicate UUIDs would keep
     * the value of the later row, because each put overwrites the earlier one. The result is empty
     * when there are no rows.
     */
    fun getArticlesLastModified(): Map<String, Long> {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        var cursor: Cursor? = null
        val lastUpdates = HashMap<String, Long>()

        try {
            cursor = context.contentResolver.query(FtContentContract.getArticlesUri(),
                arrayOf(FtContentContract.ArticleProperties.ARTICLE_UUID, FtContentContract.ArticleProperties.LAST_MODIFIED), null, null, null)

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Assuming UUID is in column 0, and lastModified is in column 1!
                    lastUpdates[cursor.getString(0)] = cursor.getLong(1)
                } while (cursor.moveToNext())
            }
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return lastUpdates
    }

    /**
     * Mirrors getArticle for the image URI and the IMAGE_OBJECT column, with the same zero, one
     * and other row handling, including the AssertionError for a null cursor.
     */
    fun getImage(imageId: String): JSONObject? {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        Preconditions.checkArgument(!TextUtils.isEmpty(imageId))
        var cursor: Cursor? = null
        var imageObject: JSONObject? = null
        try {
            val imageUri = FtContentContract.getImageUri(imageId)
            cursor = context.contentResolver.query(imageUri, arrayOf(ImageProperties.IMAGE_OBJECT), null, null, null)
            when (cursor?.count) {
                0 -> { /* do nothing */ }
                1 -> {
                    cursor.moveToFirst()
                    val savedJson = cursor.getString(cursor.getColumnIndexOrThrow(ImageProperties.IMAGE_OBJECT))
                    try {
                        imageObject = JSONObject(savedJson)
                    } catch (e: JSONException) {
                        throw AssertionError("Unable to create JSON from savedJSON!?!")
                    }
                }
                else -> throw AssertionError("An image URI should always have either 0 or 1 corresponding rows!")
            }
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return imageObject
    }

    /**
     * Same cursor walk as articleIds, with only IMAGE_ID in the projection, so index 0 holds the
     * id.
     */
    fun getImageIds(): MutableSet<String>
    {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        var cursor: Cursor? = null
        val ids = HashSet<String>()

        try {
            cursor = context.contentResolver.query(FtContentContract.getImagesUri(), arrayOf(ImageProperties.IMAGE_ID), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getString(0))
                } while (cursor.moveToNext())
            }
        }
        finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return ids
    }

    /**
     * Checks that the article carries an identifier, then stores only its serialized text. An
     * object with "data" must have data.content.id; otherwise the top-level "uuid" is used, and
     * when that is empty or "null" a top-level "id" is required. A missing nested key throws
     * JSONException, which is reported as IllegalArgumentException.
     */
    @Throws(DiscAccessException::class)
    fun insertArticle(article: JSONObject): Int {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        try {
            // if the content has a data field, it's a content-API article, and needs .data.content.id
            val _uuid = if (article.has("data"))
                    article.getJSONObject("data").getJSONObject("content").getString("id")
            else
                    article.optString("uuid")
            // Example: {"uuid":"null","id":"a1"} gives _uuid "null", so this branch runs and
            // accepts "a1". With "id" absent, getString throws and the catch below reports it. The
            // identifier is only checked here and is not put into the values.
            if (TextUtils.isEmpty(_uuid) || "null" == _uuid) {
                // fall back to the id field instead, which may also be empty or "null"
                val _id = article.getString("id")
                if (TextUtils.isEmpty(_id) || "null" == _id) {
                    throw IllegalArgumentException("Either the article UUID or ID must be part of the article object for it to be inserted")
                }
            }
        } catch (jsonException: JSONException) {
            throw IllegalArgumentException("The passed article must have a UUID or an ID")
        }

        val articleString = article.toString()
        val values = ContentValues()
        // Only the serialized article goes into ContentValues; no UUID or timestamp column is set
        // here.
        values.put(ArticleProperties.ARTICLE_OBJECT, articleString)

        // A DiscAccessException wrapped in a runtime exception is unwrapped and rethrown as the
        // declared checked exception. Any other runtime exception is rethrown as it is.
        try {
            context.contentResolver.insert(FtContentContract.getArticlesUri(), values)
        } catch (e: RuntimeException) {
            val cause = e.cause
            if (cause is DiscAccessException) {
                throw cause
            }
            throw e
        }

        // The return value is the character count of the stored JSON string, not a byte count or
        // row id.
        return articleString.length
    }

    /**
     * Writes imageId into the caller's JSONObject under "imageId" before serializing it, so the
     * passed object is changed even if the insert then fails.
     */
    @Throws(DiscAccessException::class)
    fun insertImage(imageId: String, imageData: JSONObject) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        Preconditions.checkArgument(!TextUtils.isEmpty(imageId))

        // Examples: {"data":null} fails through isNull and {"data":""} fails through the empty
        // optString. A nested object passes, because optString returns its non-empty JSON text.
        if (!imageData.has("data") || imageData.isNull("data") || TextUtils.isEmpty(imageData.optString("data", ""))) {
            throw IllegalArgumentException("the data field of image data must be present and it can not be null or empty")
        }

        try {
            imageData.put("imageId", imageId)
        } catch (jsonException: JSONException) {
            throw AssertionError("Making a JSON object from a valid JSON object should just work")
        }
        val values = ContentValues()
        values.put(ImageProperties.IMAGE_OBJECT, imageData.toString())
        // Same unwrapping as insertArticle: a DiscAccessException cause is rethrown as the
        // declared exception, and any other runtime exception is rethrown unchanged.
        try {
            context.contentResolver.insert(FtContentContract.getImagesUri(), values)
        } catch (e: RuntimeException) {
            val cause = e.cause
            if (cause is DiscAccessException) {
                throw cause
            }
            throw e
        }

    }
}
