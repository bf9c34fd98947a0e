/*
 * Stores articles and images behind an Android content provider, keeping each item's metadata as a
 * row in a SQLite table and its full JSON body in a separate private file named from the item's
 * UUID or image ID. Insert reads the key out of the JSON, writes the file first and then the row
 * with replace-on-conflict. Delete removes the row inside a transaction and then removes the file.
 * Single-item queries wrap the row cursor so that an extra string column reads the file from disc
 * on demand, while collection queries return plain rows and refuse that column. Insert, delete and
 * query throw if called on the UI thread, and all of them share the open helper that onCreate
 * builds.
 */
package com.ft.news.data.api

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.CursorWrapper
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.text.TextUtils

import com.ft.news.shared.disc.DiscAccessException
import com.ft.news.shared.disc.ReadFromDisc
import com.ft.news.shared.disc.WriteToDisc
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.Log
import com.google.common.base.Preconditions

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

/**
 * Declared open, so subclasses can call the protected resetDatabase to swap in a fresh database
 * helper.
 */
open class FtContentProvider : ContentProvider() {
    /**
     * Set in onCreate and replaced by resetDatabase; while it is null, the safe calls below yield
     * a null database instead of throwing.
     */
    private var mDatabaseOpenHelper: SQLiteOpenHelper? = null
    /**
     * Removes exactly one article or image named by its URI and returns the number of rows
     * removed, either 0 or 1; collection URIs and selections are rejected.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        var rv = 0
        when (sUriMatcher.match(uri)) {
            MATCHER_ARTICLE_ITEM -> {
                // A single-item URI already picks the row, so any selection or selection argument
                // is refused with IllegalArgumentException.
                require(!(selection != null || selectionArgs != null)) { "It doesn't make sense to specify a selection when you delete a single article" }
                val articleId = FtContentContract.getArticleUuidFromUri(uri)
                val db = mDatabaseOpenHelper?.writableDatabase
                try {
                    // The row delete and the file delete both run inside this transaction; a
                    // failed file delete is only logged, so the row removal still commits.
                    db?.beginTransaction()
                    // delete the article row
                    rv = db!!.delete("articles", "_uuid=?", arrayOf(articleId))

                    // delete the JSON on disk
                    if (rv == 0) {
                        // A missing row is not an error: the call returns 0, no file is touched,
                        // and the change notifications below still fire.
                        Log.w(TAG) { "requested an article be deleted from the database, but there isn't a matching row" }
                    } else {
                        // A count above one throws IllegalStateException before
                        // setTransactionSuccessful is reached, so endTransaction rolls the delete
                        // back.
                        Preconditions.checkState(rv == 1, "only one or zero articles should ever be deleted at a time")
                        // The file name comes from the same helper that insert used, for example
                        // UUID abc gives article-abc.json.
                        val deleted = context!!.deleteFile(getFileNameForArticleUuid(articleId))
                        if (!deleted) {
                            Log.e(TAG) { "Unable to delete article file: " + getFileNameForArticleUuid(articleId) + " from disc" }
                        }
                    }
                    // Only reached when nothing above threw; endTransaction in the finally block
                    // then commits, and otherwise it rolls back.
                    db.setTransactionSuccessful()
                } finally {
                    db?.endTransaction()
                }
                // Both the item URI and the collection URI are notified after the transaction has
                // ended, so cursors watching either one re-query committed data.
                context?.let {
                    it.contentResolver.notifyChange(uri, null)
                    it.contentResolver.notifyChange(FtContentContract.getArticlesUri(), null)
                }
            }
            MATCHER_ARTICLES_COLLECTION -> throw IllegalArgumentException("Bulk deleting is not supported.  Delete individual articles instead")
            // Follows the article branch, but works on the images table keyed by _image_id and on
            // files named by getFileNameForImageId.
            MATCHER_IMAGE_ITEM -> {
                require(!(selection != null || selectionArgs != null)) { "It doesn't make sense to specify a selection when you delete a single image" }
                val imageId = FtContentContract.getArticleUuidFromUri(uri)
                val db = mDatabaseOpenHelper?.writableDatabase
                try {
                    db?.beginTransaction()

                    // delete the image row
                    rv = db!!.delete("images", "_image_id=?", arrayOf(imageId))

                    // delete the JSON on disk
                    if (rv == 0) {
                        Log.w(TAG) { "requested an image be deleted from the database, but there isn't a matching row" }
                    } else {
                        // As with articles, more than one matching row throws here and rolls back
                        // the row delete.
                        Preconditions.checkState(rv == 1, "only one or zero images should ever be deleted at a time")
                        val deleted = context!!.deleteFile(getFileNameForImageId(imageId))
                        if (!deleted) {
                            Log.e(TAG) { "Unable to delete image file: " + getFileNameForImageId(imageId) + " from disc" }
                        }
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db?.endTransaction()
                }
                context?.let {
                    it.contentResolver.notifyChange(uri, null)
                    it.contentResolver.notifyChange(FtContentContract.getImagesUri(), null)
                }
            }
            MATCHER_IMAGES_COLLECTION -> throw IllegalArgumentException("Bulk deleting is not supported.  Delete individual images instead")
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        return rv
    }

    /**
     * Returns the vnd.android.cursor.item type for a single-row URI and the vnd.android.cursor.dir
     * type for a collection URI; it has no thread check because it touches no storage.
     */
    override fun getType(uri: Uri): String? {
        return when (sUriMatcher.match(uri)) {
            MATCHER_ARTICLE_ITEM -> "vnd.android.cursor.item/vnd.com.ft.news.provider.articles"
            MATCHER_ARTICLES_COLLECTION -> "vnd.android.cursor.dir/vnd.com.ft.news.provider.articles"
            MATCHER_IMAGE_ITEM -> "vnd.android.cursor.item/vnd.com.ft.news.provider.images"
            MATCHER_IMAGES_COLLECTION -> "vnd.android.cursor.dir/vnd.com.ft.news.provider.images"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Accepts only collection URIs. The key comes from the JSON itself, so caller-supplied keys
     * are refused, and the method returns the item URI built from the key that was used.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        // values arrives as nullable under the ContentProvider signature, but every branch needs
        // it, so null is rejected up front.
        if (values == null) {
            throw IllegalArgumentException("Neither the URI nor the accompanying values can be null")
        }
        val matcher = sUriMatcher.match(uri)
        when (matcher) {
            MATCHER_ARTICLE_ITEM -> throw IllegalArgumentException("You specified a specific article URI when inserting.  This is not allowed, use directory URI instead")
            MATCHER_ARTICLES_COLLECTION -> try {
                val id = values.getAsLong("_id")
                val uuid = values.getAsString("_uuid")
                val json = values.getAsString("_article_object")
                val lastModified = values.getAsLong("_last_modified")
                // The caller passes the JSON in _article_object plus any other columns; _id, _uuid
                // and _last_modified must be absent because they are filled in here or by SQLite.
                require(id == null) { "You specified an explicit ID whilst inserting a new article.  You should let the provider populate this instead" }
                require(uuid == null) { "You specified an explicit ID whilst inserting a new article.  You should let the provider populate this instead" }
                requireNotNull(json) { "You must specify a article content when inserting one!" }
                require(lastModified == null) { "You must not specify a 'last modified' in the content when inserting an article!" }
                val articleJsonObject = JSONObject(json)
                // The JSON may be an envelope holding the article under data.content, or the
                // article itself. For example, {"data":{"content":{"uuid":"x"}}} is read from the
                // inner object. getJSONObject throws JSONException when data lacks content, and
                // that exception surfaces below as IllegalArgumentException.
                val dataJsonObject = if (articleJsonObject.has("data")) articleJsonObject.getJSONObject("data").getJSONObject("content") else articleJsonObject
                val uuidString = dataJsonObject.optString("uuid")
                val usedUuid: String
                // The key prefers uuid and falls back to id; an empty value or the literal string
                // null counts as missing, and if both are missing the insert is rejected.
                usedUuid = if (TextUtils.isEmpty(uuidString) || uuidString == "null") {
                    val idString = dataJsonObject.optString("id")
                    if (TextUtils.isEmpty(idString) || idString == "null") {
                        throw IllegalArgumentException("The article UUID to be inserted can not be empty")
                    } else {
                        idString
                    }
                } else {
                    uuidString
                }
                // The timestamp falls back through modifiedTimestamp, then publishedTimestamp,
                // then updated, then 1. For example, if only publishedTimestamp is 500 the result
                // is 500, and if none of the fields is present the result is 1.
                val timestamp = dataJsonObject.optLong("modifiedTimestamp", dataJsonObject.optLong("publishedTimestamp", dataJsonObject.optLong("updated", 1)))
                // The file is written before the row, so a failure after this line leaves a file
                // without a row, never a new row without its file.
                WriteToDisc(json, getFileNameForArticleUuid(usedUuid), context).write()
                // The JSON body is taken out of values so that it is not stored as a table column;
                // only the metadata reaches SQLite.
                values.remove("_article_object")
                values.put("_uuid", usedUuid)
                values.put("_last_modified", timestamp)
                val db = mDatabaseOpenHelper?.writableDatabase
                // CONFLICT_REPLACE makes a second insert with the same key overwrite the earlier
                // row, and this is how items get updated.
                val rowId = db?.insertWithOnConflict("articles", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                // insertWithOnConflict reports failure as -1.
                if (rowId != null && rowId == -1L) {
                    throw RuntimeException("There was a database error inserting a news article")
                }
                // The returned URI is built from the key taken from the JSON, not from the insert
                // URI.
                val articleItemUri = FtContentContract.getArticleUri(usedUuid)

                // notify that there's a new article, both in the total list or specific to this article
                context?.let {
                    it.contentResolver.notifyChange(uri, null)
                    it.contentResolver.notifyChange(articleItemUri, null)
                }
                return articleItemUri
            } catch (e: JSONException) {
                // Malformed JSON or an unexpected shape becomes IllegalArgumentException, while a
                // disc write failure becomes a RuntimeException.
                throw IllegalArgumentException("You specified an incorrectly formatted JSON string as an article or it is using an unexpected schema", e)
            } catch (e: DiscAccessException) {
                throw RuntimeException("Unable to save article to file probably because of low disc space", e)
            }
            MATCHER_IMAGE_ITEM -> throw IllegalArgumentException("You specified a specific image URI when inserting.  This is not allowed, use a collection URI instead")
            // The image key comes only from the imageId field of the JSON, with no fallback field
            // and no last-modified value; the local named status holds that ID.
            MATCHER_IMAGES_COLLECTION -> try {
                val id = values.getAsLong("_id")
                val imageId = values.getAsString("_image_id")
                val json = values.getAsString("_image_object")
                require(id == null) { "You specified an explicit ID when inserting a new image.  You should let the provider populate this for you instead" }
                require(imageId == null) { "You specified an explicit imageID when inserting a new image.  You should let the provider populate this instead" }
                requireNotNull(json) { "You must specify an image object when inserting one!" }
                val imageJsonObject = JSONObject(json)
                val status = imageJsonObject.optString("imageId")
                // An empty ID or the literal string null is refused before anything is written.
                require(!(TextUtils.isEmpty(status) || status == "null")) { "The image ID to be inserted can not be empty" }

                // first write the image to the file system
                WriteToDisc(json, getFileNameForImageId(status), context).write()

                // then record it in the database
                values.remove("_image_object")
                values.put("_image_id", status)
                val db = mDatabaseOpenHelper?.writableDatabase
                // Replace-on-conflict again turns a repeated image ID into an overwrite.
                val rowId = db?.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                if (rowId != null && rowId == -1L) {
                    throw RuntimeException("There was a database error inserting a new image")
                }

                // now to send notifications
                val imageItemUri = FtContentContract.getImageUri(status)
                context?.let {
                    it.contentResolver.notifyChange(uri, null)
                    it.contentResolver.notifyChange(imageItemUri, null)
                }
                return imageItemUri
            } catch (e: JSONException) {
                throw IllegalArgumentException("You specified an incorrectly formatted JSON string as an image or it is using an unexpected schema", e)
            } catch (e: DiscAccessException) {
                throw RuntimeException("Unable to save image to file probably because of low disc space", e)
            }
        }
        // Reached only when the URI matched none of the four patterns.
        throw IllegalArgumentException("Unknown or unsupported insert URI: $uri")
    }

    /**
     * Builds the helper from the application context and returns true to report that the provider
     * loaded.
     */
    override fun onCreate(): Boolean {
        val applicationContext = context!!.applicationContext
        mDatabaseOpenHelper = DatabaseOpenHelper(applicationContext)
        return true
    }

    /**
     * Single-item URIs return at most one row with an extra JSON column read from disc, and
     * collection URIs return plain table rows.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        val matcher = sUriMatcher.match(uri)
        when (matcher) {
            MATCHER_ARTICLE_ITEM -> {
                // The URI fixes the row, so selection, selection arguments and sort order must all
                // be null.
                require(!(selection != null || selectionArgs != null || sortOrder != null)) { "It doesn't make sense to specify a selection or an order when you query a single article" }
                // A projection must be passed, but the table query below asks for all columns, so
                // the caller's projection does not narrow the result.
                requireNotNull(projection) { "This implementation of query doesn't allow a projection when queryinga single article" }
                val articleId = FtContentContract.getArticleUuidFromUri(uri)
                val db = mDatabaseOpenHelper?.readableDatabase
                val cursor = if (db != null) db.query("articles", null, "_uuid=?", arrayOf(articleId), null, null, null) else null

                // wrap the cursor to modify it so that it includes the JSON object but still gracefully handles missing items and errors
                val retCursor: Cursor = object : CursorWrapper(cursor) {
                    // One more than the real columns, to count the virtual column.
                    override fun getColumnCount(): Int {
                        return super.getColumnCount() + 1
                    }

                    // The virtual name always resolves, so getColumnIndexOrThrow never throws for
                    // it.
                    override fun getColumnIndexOrThrow(columnName: String): Int {

                        // the special column is resolved by getColumnIndex, every other one by the real cursor
                        return if (columnName == "_article_object") {
                            getColumnIndex(columnName)
                        } else {
                            super.getColumnIndexOrThrow(columnName)
                        }
                    }

                    // The virtual index equals the real column count; with four real columns at
                    // indexes 0 to 3, it is 4.
                    override fun getColumnIndex(columnName: String): Int {

                        // the new column goes at the end of the list
                        return if (columnName == "_article_object") {
                            super.getColumnCount()
                        } else super.getColumnIndex(columnName)
                    }

                    override fun getColumnName(columnIndex: Int): String {

                        // this matches our new column at the END of the row list
                        return if (columnIndex == getColumnIndex("_article_object")) {
                            "_article_object"
                        } else super.getColumnName(columnIndex)!!
                    }

                    // The real names are copied into an array one element longer, and the extra
                    // last slot holds the virtual name.
                    override fun getColumnNames(): Array<String?> {
                        val names = super.getColumnNames()
                        // add our new column name to the list
                        var rv = names.copyOf(names.size + 1)
                        rv[rv.size - 1] = "_article_object"
                        return rv
                    }

                    override fun getType(columnIndex: Int): Int {

                        // our injected column is always reported as a string
                        return if (columnIndex == getColumnIndex("_article_object")) {
                            Cursor.FIELD_TYPE_STRING
                        } else super.getType(columnIndex)
                    }

                    // Answering this reads the whole file, so a missing or unreadable file reports
                    // null.
                    override fun isNull(columnIndex: Int): Boolean {

                        // our injected column is null when its file can't be read
                        return if (columnIndex == getColumnIndex("_article_object")) {
                            getString(columnIndex) == null
                        } else super.isNull(columnIndex)
                    }

                    // Every call reads the file again, with no caching; the cursor position does
                    // not matter because articleId is fixed for this cursor.
                    override fun getString(columnIndex: Int): String? {
                        return if (columnIndex == getColumnIndex("_article_object")) {
                            try {
                                return ReadFromDisc(getFileNameForArticleUuid(articleId), context).read()
                            } catch (e: DiscAccessException) {
                                Log.w(TAG, e)
                                // if we can't read from disk for some reason we just return null
                                return null
                            }
                        } else super.getString(columnIndex)
                    }
                }

                // Reading count runs the query; more than one row for a UUID throws
                // IllegalStateException.
                val count = retCursor.count
                Preconditions.checkState(count == 0 || count == 1)
                // Binds the cursor to the item URI, which insert and delete both notify, so
                // observers re-query on change.
                retCursor.setNotificationUri(context!!.contentResolver, uri)
                return retCursor
            }
            MATCHER_ARTICLES_COLLECTION -> {
                val rv = mDatabaseOpenHelper?.readableDatabase
                // A projection is mandatory here, unlike the null-means-all-columns default of
                // SQLite.
                requireNotNull(projection) { "You must specify a projection when requesting multiple articles" }

                // this implementation disallows use of the special property
                projection.let {
                    for (str in it) {
                        if (str.contains("_article_object")) {
                            throw IllegalArgumentException("You can't request the article object when requesting more than one article at a time")
                        }
                    }
                }
                // The caller's selection, arguments and sort order go to SQLite unchanged, with no
                // grouping.
                val cursor = rv?.query("articles", projection, selection, selectionArgs, null, null, sortOrder)
                // The cursor is registered on the collection URI, which every insert and delete
                // also notifies.
                cursor?.setNotificationUri(context!!.contentResolver, uri)
                return cursor
            }
            // Follows the single-article branch on the images table, with the virtual column named
            // _image_object.
            MATCHER_IMAGE_ITEM -> {
                require(!(selection != null || selectionArgs != null || sortOrder != null)) { "It doesn't make sense to specify a selection or an order when you query a single image" }
                requireNotNull(projection) { "This implementation of query requires a projection when queryinga single image" }
                val imageId = FtContentContract.getImageIdFromUri(uri)
                val db = mDatabaseOpenHelper?.readableDatabase
                val cursor = if (db != null) db.query("images", null, "_image_id=?", arrayOf(imageId), null, null, null) else null

                // wrap the cursor to modify it so that it includes the JSON object but still gracefully handles missing items and errors
                val retCursor: Cursor = object : CursorWrapper(cursor) {
                    override fun getColumnCount(): Int {
                        return super.getColumnCount() + 1
                    }

                    override fun getColumnIndexOrThrow(columnName: String): Int {

                        // the special column is resolved by getColumnIndex, every other one by the real cursor
                        return if (columnName == "_image_object") {
                            getColumnIndex(columnName)
                        } else {
                            super.getColumnIndexOrThrow(columnName)
                        }
                    }

                    override fun getColumnIndex(columnName: String): Int {

                        // the new column goes at the end of the list
                        return if (columnName == "_image_object") {
                            // With N real columns, the virtual image column sits at index N.
                            super.getColumnCount()
                        } else super.getColumnIndex(columnName)
                    }

                    override fun getColumnName(columnIndex: Int): String {

                        // this matches our new column at the END of the row list
                        return if (columnIndex == getColumnIndex("_image_object")) {
                            "_image_object"
                        } else super.getColumnName(columnIndex)!!
                    }

                    override fun getColumnNames(): Array<String?> {
                        val names = super.getColumnNames()
                        // add our new column name to the list
                        val rv = names.copyOf(names.size + 1)
                        rv[rv.size - 1] = "_image_object"
                        return rv
                    }

                    override fun getType(columnIndex: Int): Int {

                        // our injected column is always reported as a string
                        return if (columnIndex == getColumnIndex("_image_object")) {
                            Cursor.FIELD_TYPE_STRING
                        } else super.getType(columnIndex)
                    }

                    override fun isNull(columnIndex: Int): Boolean {

                        // our injected column is null when its file can't be read
                        return if (columnIndex == getColumnIndex("_image_object")) {
                            getString(columnIndex) == null
                        } else super.isNull(columnIndex)
                    }

                    override fun getString(columnIndex: Int): String? {
                        return if (columnIndex == getColumnIndex("_image_object")) {
                            try {
                                // Each call reads the file again; a read failure is logged and
                                // returns null, which also makes isNull report true.
                                return ReadFromDisc(getFileNameForImageId(imageId), context).read()
                            } catch (e: DiscAccessException) {
                                Log.w(TAG, e)
                                // if we can't read from disk for some reason we just return null
                                return null
                            }
                        } else super.getString(columnIndex)
                    }
                }

                // Reading count runs the query; an image ID matching more than one row throws
                // IllegalStateException.
                val count = retCursor.count
                Preconditions.checkState(count == 0 || count == 1)
                retCursor.setNotificationUri(context!!.contentResolver, uri)
                return retCursor
            }
            MATCHER_IMAGES_COLLECTION -> {
                val rv = mDatabaseOpenHelper?.readableDatabase
                requireNotNull(projection) { "You must specify a projection when requesting multiple articles" }

                // this implementation disallows use of the special property
                projection.let {
                    for (str in it) {
                        if (str.contains("_image_object")) {
                            throw IllegalArgumentException("You can't request the image object when requesting more than one article at a time")
                        }
                    }
                }
                val cursor = rv?.query("images", projection, selection, selectionArgs, null, null, sortOrder)
                cursor?.setNotificationUri(context!!.contentResolver, uri)
                return cursor
            }
        }
        throw IllegalArgumentException("Unknown URI: $uri")
    }

    /**
     * Always throws; a change is made by inserting again with the same key, which replaces the row
     * and rewrites the file.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("This provider does not support updating.  Insert will replace any article or image with the same UUID or ID though.")
    }

    /**
     * Closes the current helper and builds a new one while holding the provider's monitor.
     */
    protected fun resetDatabase() {
        synchronized(this) {
            mDatabaseOpenHelper!!.close()
            mDatabaseOpenHelper = DatabaseOpenHelper(context!!)
        }
    }

    /**
     * Holds the URI matcher and the file-name helpers that insert, delete and query all share.
     */
    companion object {
        internal const val TAG = "FtContentProvider"
        private const val MATCHER_ARTICLE_ITEM = 0
        private const val MATCHER_ARTICLES_COLLECTION = 1
        private const val MATCHER_IMAGE_ITEM = 2
        private const val MATCHER_IMAGES_COLLECTION = 3
        /**
         * UriMatcher(-1) sets the no-match code to -1, so unknown URIs fall through to the else
         * branches and throw.
         */
        private val sUriMatcher = UriMatcher(-1)

        init {
            // A star matches one path segment of any text, so .../articles/abc maps to
            // MATCHER_ARTICLE_ITEM while .../articles maps to the collection.
            sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "articles", MATCHER_ARTICLES_COLLECTION)
            sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "articles/*", MATCHER_ARTICLE_ITEM)
            sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "images", MATCHER_IMAGES_COLLECTION)
            sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "images/*", MATCHER_IMAGE_ITEM)
        }

        /**
         * The UUID is used as it stands, unlike image IDs; for example, abc gives
         * article-abc.json.
         */
        fun getFileNameForArticleUuid(uuid: String): String {
            return "article-$uuid.json"
        }

        /**
         * The ID is URL-encoded so that characters such as a slash cannot form a path inside the
         * file name.
         */
        fun getFileNameForImageId(id: String?): String {
            return try {
                "image-" + URLEncoder.encode(id, "UTF-8") + ".json"
            } catch (e: UnsupportedEncodingException) {
                // The catch exists only because encode declares the checked exception; UTF-8 is
                // one of the charsets every Java platform must support.
                throw RuntimeException(e)
            }
        }
    }
}
