/*
 * Serves articles and images through a content provider whose rows live in SQLite while each
 * item's JSON body lives in its own file on disc. Inserts take the JSON, pull the item's key out
 * of it, write the file, then store a row with that key. Single-item queries wrap the row cursor
 * so the file's text appears as one extra column, read when asked for. Deletes remove the row
 * inside a transaction and then the file. Collection URIs serve inserts and listings, item URIs
 * serve single reads and deletes, and each change notifies both URIs so observing cursors learn of
 * it.
 */
package com.ft.news.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ft.news.core.disc.DiscAccessException;
import com.ft.news.core.disc.ReadFromDisc;
import com.ft.news.core.disc.WriteToDisc;
import com.ft.news.core.threading.ThreadingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

public class FtContentProvider extends ContentProvider {
    private static final String TAG = FtContentProvider.class.getSimpleName();

    /**
     * Codes returned by sUriMatcher; every switch below dispatches on them, and
     * UriMatcher.NO_MATCH falls into the default branches, which throw.
     */
    private static final int MATCHER_ARTICLE_ITEM = 0;
    private static final int MATCHER_ARTICLES_COLLECTION = 1;
    private static final int MATCHER_IMAGE_ITEM = 2;
    private static final int MATCHER_IMAGES_COLLECTION = 3;

    /**
     * Filled once at class load. A bare path gives a collection code; one extra path segment gives
     * an item code, so .../articles/abc yields MATCHER_ARTICLE_ITEM and .../articles/a/b matches
     * nothing.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "articles", MATCHER_ARTICLES_COLLECTION);
        sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "articles/*", MATCHER_ARTICLE_ITEM);
        sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "images", MATCHER_IMAGES_COLLECTION);
        sUriMatcher.addURI("com.ft.news.content.FtContentProvider", "images/*", MATCHER_IMAGE_ITEM);
    }

    /**
     * Set in onCreate and replaced by resetDatabase; each operation asks it for a readable or
     * writable database per call instead of keeping one.
     */
    private SQLiteOpenHelper mDatabaseOpenHelper = null;

    @Override
    public boolean onCreate() {
        // Only builds the helper; SQLiteOpenHelper opens or creates the database file lazily, on
        // the first getReadableDatabase or getWritableDatabase call.
        mDatabaseOpenHelper = new DatabaseOpenHelper(getContext().getApplicationContext());

        // Returning true tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String contentType;

        switch (sUriMatcher.match(uri)) {
            case MATCHER_ARTICLES_COLLECTION:
                contentType = "vnd.android.cursor.dir/vnd.com.ft.news.provider.articles";
                break;
            case MATCHER_ARTICLE_ITEM:
                contentType = "vnd.android.cursor.item/vnd.com.ft.news.provider.articles";
                break;
            case MATCHER_IMAGES_COLLECTION:
                contentType = "vnd.android.cursor.dir/vnd.com.ft.news.provider.images";
                break;
            case MATCHER_IMAGE_ITEM:
                contentType = "vnd.android.cursor.item/vnd.com.ft.news.provider.images";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return contentType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Runs before any database or disc work in this method.
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        Cursor queryResults;

        // Checked before matching so a null URI fails with a clear message.
        if (uri == null) {
            throw new IllegalArgumentException("uri can not be null");
        }

        switch (sUriMatcher.match(uri)) {
            case MATCHER_ARTICLE_ITEM:
                // The URI alone picks the row, so any selection, arguments or sort order is
                // refused rather than ignored.
                if (selection != null || selectionArgs != null || sortOrder != null) {
                    throw new IllegalArgumentException(
                            "It doesn't make sense to specify a selection or an order when you query a single article");
                }

                // A non-null projection is required, but the database query below passes null and
                // so loads every table column, plus the virtual _article_object column added by
                // the wrapper.
                if (projection == null) {
                    throw new IllegalArgumentException("This implementation of query doesn't allow " +
                            "a projection when querying" +
                            "a single article");
                }

                // The contract parses the UUID out of the item URI; it is captured here and fixes
                // which file the wrapper reads.
                final String article_uuid = FtContentContract.getArticleUuidFromUri(uri);
                final SQLiteDatabase readableDatabase = mDatabaseOpenHelper.getReadableDatabase();

                /* Wrap the database cursor so that the article JSON, which is kept in a file on
                   disc, appears as an extra column.
                 */
                queryResults = new CursorWrapper(readableDatabase.query("articles", null, "_uuid" +
                        "=?", new String[]{String.valueOf(article_uuid)}, null, null, null)) {

                    // The virtual column sits after the real ones: with a table of 4 columns the
                    // real indices are 0 to 3, _article_object is index 4, and the count becomes
                    // 5.
                    @Override
                    public int getColumnCount() {
                        return super.getColumnCount() + 1;
                    }

                    @Override
                    public int getColumnIndex(String columnName) {
                        // The name test is exact and case-sensitive; every other name goes to the
                        // database cursor, which gives -1 for an unknown column.
                        return columnName.equals("_article_object") ?
                                super.getColumnCount() : super.getColumnIndex(columnName);
                    }

                    @Override
                    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
                        // Bypasses the parent for the virtual name, since the database cursor
                        // would throw on a column it does not have.
                        return columnName.equals("_article_object") ?
                                getColumnIndex(columnName) : super.getColumnIndexOrThrow(columnName);
                    }

                    @Override
                    public String getColumnName(int columnIndex) {
                        // Index N (one past the real columns) returns the virtual name without
                        // reaching the database cursor, which has no column N.
                        return columnIndex == getColumnIndex("_article_object") ? "_article_object"
                                : super.getColumnName(columnIndex);
                    }

                    @Override
                    public String[] getColumnNames() {
                        // Appends the virtual name as the last entry, so its position in the array
                        // equals the index getColumnIndex reports.
                        final String[] existingColumns = super.getColumnNames();
                        final String[] moreColumns = Arrays.copyOf(existingColumns,
                                existingColumns.length + 1);
                        moreColumns[moreColumns.length - 1] = "_article_object";

                        return moreColumns;
                    }

                    @Override
                    public String getString(int columnIndex) {
                        String data;

                        // The file is read again on every call and the row position plays no part.
                        // The captured UUID alone chooses the file, which matches the data only
                        // because this cursor holds at most one row.
                        if (columnIndex == getColumnIndex("_article_object")) {
                            try {
                                data = new ReadFromDisc(getFileNameForArticleUuid(article_uuid),
                                        getContext()).read();
                            } catch (DiscAccessException e) {
                                // A missing or unreadable file is logged and gives null for this
                                // column instead of an exception, so callers must handle null.
                                Log.w(TAG, e);
                                data = null;
                            }
                        } else {
                            data = super.getString(columnIndex);
                        }

                        return data;
                    }

                    @Override
                    public int getType(int columnIndex) {
                        // Reports a string type even when reading the file would give null.
                        return columnIndex == getColumnIndex("_article_object") ? FIELD_TYPE_STRING
                                : super.getType(columnIndex);
                    }

                    @Override
                    public boolean isNull(int columnIndex) {
                        // Null-ness is found by actually reading the file, so isNull followed by
                        // getString reads it from disc twice.
                        return columnIndex == getColumnIndex("_article_object") ? getString(columnIndex) == null :
                                super.isNull(columnIndex);
                    }
                };

                // getCount makes the query run. The junit assertion throws AssertionFailedError if
                // more than one row carries this UUID.
                int resultCount = queryResults.getCount();
                Assert.assertTrue(resultCount == 0 || resultCount == 1);
                // Ties the cursor to the item URI, which insert and delete notify, so observers
                // learn when this article changes.
                queryResults.setNotificationUri(getContext().getContentResolver(), uri);

                break;
            case MATCHER_IMAGE_ITEM:
                // The image item branch follows the article item branch step by step, with the
                // image table, its id column and the _image_object virtual column.
                if (selection != null || selectionArgs != null || sortOrder != null) {
                    throw new IllegalArgumentException(
                            "It doesn't make sense to specify a selection or an order when you " +
                                    "query a single image");
                }

                if (projection == null) {
                    throw new IllegalArgumentException("This implementation of query requires a " +
                            "projection when querying" +
                            "a single image");
                }

                // The contract parses the image id out of the item URI; the wrapper below reads
                // the file named after it.
                final String image_id = FtContentContract.getImageIdFromUri(uri);
                final SQLiteDatabase readableDatabase2 = mDatabaseOpenHelper.getReadableDatabase();

                queryResults = new CursorWrapper(readableDatabase2.query("images", null, "_image_id" +
                        "=?", new String[]{String.valueOf(image_id)}, null, null, null)) {

                    // The same scheme as the article wrapper: with N real columns, _image_object
                    // is index N and the count is N+1.
                    @Override
                    public int getColumnCount() {
                        return super.getColumnCount() + 1;
                    }

                    @Override
                    public int getColumnIndex(String columnName) {
                        return columnName.equals("_image_object") ?
                                super.getColumnCount() : super.getColumnIndex(columnName);
                    }

                    @Override
                    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
                        return columnName.equals("_image_object") ?
                                getColumnIndex(columnName) : super.getColumnIndexOrThrow(columnName);
                    }

                    @Override
                    public String getColumnName(int columnIndex) {
                        return columnIndex == getColumnIndex("_image_object") ? "_image_object"
                                : super.getColumnName(columnIndex);
                    }

                    @Override
                    public String[] getColumnNames() {
                        final String[] existingColumns = super.getColumnNames();
                        final String[] moreColumns = Arrays.copyOf(existingColumns,
                                existingColumns.length + 1);
                        moreColumns[moreColumns.length - 1] = "_image_object";

                        return moreColumns;
                    }

                    @Override
                    public String getString(int columnIndex) {
                        String data;

                        if (columnIndex == getColumnIndex("_image_object")) {
                            try {
                                // Builds the URL-encoded file name, the same one insert wrote, so
                                // the two agree for ids holding characters such as a slash.
                                data = new ReadFromDisc(getFileNameForImageId(image_id),
                                        getContext()).read();
                            } catch (DiscAccessException e) {
                                // As for articles, a read failure is logged and the column reads
                                // as null.
                                Log.w(TAG, e);
                                data = null;
                            }
                        } else {
                            data = super.getString(columnIndex);
                        }

                        return data;
                    }

                    @Override
                    public int getType(int columnIndex) {
                        return columnIndex == getColumnIndex("_image_object") ? FIELD_TYPE_STRING
                                : super.getType(columnIndex);
                    }

                    @Override
                    public boolean isNull(int columnIndex) {
                        // Reads the file to decide null-ness, just as the article wrapper does.
                        return columnIndex == getColumnIndex("_image_object") ? getString(columnIndex) == null :
                                super.isNull(columnIndex);
                    }
                };

                int imageResultCount = queryResults.getCount();
                // Throws AssertionFailedError if more than one row shares the image id.
                Assert.assertTrue(imageResultCount == 0 || imageResultCount == 1);
                // Registers on the image item URI, which image insert and delete notify.
                queryResults.setNotificationUri(getContext().getContentResolver(), uri);

                break;
            case MATCHER_ARTICLES_COLLECTION:
                final SQLiteDatabase readableDatabaseForArticles = mDatabaseOpenHelper
                        .getReadableDatabase();
                // Unlike item queries, this projection is passed to SQLite as given, so it must
                // name real columns.
                if (projection == null) {
                    throw new IllegalArgumentException("You must specify a projection when " +
                            "requesting multiple articles");
                }

                // Uses contains rather than equals, so any entry that mentions the name is
                // refused, such as an alias expression. Collection cursors are not wrapped and
                // carry no file content.
                for (String columnName : projection) {
                    if (columnName.contains("_article_object")) {
                        throw new IllegalArgumentException("You can't request the article object " +
                                "when requesting more than " +
                                "one article at a time");
                    }
                }

                // No grouping or having. The selection and sort order go straight to SQLite, and
                // selectionArgs are bound to its ? placeholders.
                queryResults = readableDatabaseForArticles.query("articles", projection, selection,
                        selectionArgs, null, null, sortOrder);

                // Registers on the collection URI, which every article insert and delete notifies.
                queryResults.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case MATCHER_IMAGES_COLLECTION:
                final SQLiteDatabase readableDatabaseForImages = mDatabaseOpenHelper
                        .getReadableDatabase();
                if (projection == null) {
                    throw new IllegalArgumentException("You must specify a projection when " +
                            "requesting multiple articles");
                }

                // Same substring check for images; image collection rows also come straight from
                // SQLite with no file content.
                for (String columnName :projection) {
                    if (columnName.contains("_image_object")) {
                        throw new IllegalArgumentException("You can't request the image object " +
                                "when requesting more than " +
                                "one article at a time");
                    }
                }

                // The images table is queried with the caller's projection, selection and sort
                // order unchanged.
                queryResults = readableDatabaseForImages.query("images", projection, selection,
                        selectionArgs, null, null, sortOrder);

                // Ties the cursor to the image collection URI, which image insert and delete
                // notify.
                queryResults.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return queryResults;
    }

    /**
     * Article UUIDs go into the name unescaped, so abc-123 gives article-abc-123.json. Insert,
     * query and delete all build names here, so they agree.
     */
    private static String getFileNameForArticleUuid(String articleUuid) {
        return "article-" + articleUuid + ".json";
    }

    /**
     * URL-encodes the id so characters such as a slash cannot change the file's path; a/b c
     * becomes image-a%2Fb+c.json.
     */
    private static String getFileNameForImageId(String imageId) {
        try {
            return "image-" + URLEncoder.encode(imageId, "UTF-8") + ".json";
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this path is not expected. It wraps the
            // checked exception in an unchecked one.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Runs before validation or any database or disc work.
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        final Uri newUri;

        // Both are checked up front so later getAs calls and the switch never see null.
        if (uri == null || values == null) {
            throw new IllegalArgumentException("Neither the URI nor the accompanying values can " +
                    "be null");
        }

        switch (sUriMatcher.match(uri)) {
            case MATCHER_ARTICLES_COLLECTION:
                try {
                    // These are read only so the checks below can refuse caller-set keys; the
                    // provider fills _uuid and _last_modified from the JSON itself.
                    Long articleId = values.getAsLong("_id");
                    String article_uuid = values.getAsString("_uuid");
                    final String article_json = values.getAsString("_article_object");
                    Long lastModified = values.getAsLong("_last_modified");

                    if (articleId != null) {
                        throw new IllegalArgumentException("You specified an explicit ID whilst " +
                                "inserting a new article.  You " +
                                "should let the provider populate " +
                                "this instead");
                    }

                    if (article_uuid != null) {
                        throw new IllegalArgumentException("You specified an explicit ID whilst " +
                                "inserting a new article.  You " +
                                "should let the provider populate " +
                                "this instead");
                    }

                    // The JSON body is the one required value; everything else the row needs is
                    // derived from it.
                    if (article_json == null) {
                        throw new IllegalArgumentException("You must specify a article content " +
                                "when inserting one!");
                    }

                    if (lastModified != null) {
                        throw new IllegalArgumentException("You must not specify a 'last modified' " +
                                "in the content when inserting " +
                                "an article!");
                    }

                    /* Parse the JSON article so we can find the UUID and save the article to disc*/
                    final JSONObject article = new JSONObject(article_json);

                    /* Prefer "uuid", fall back to "id" */
                    article_uuid = article.optString("uuid");
                    // optString gives empty text when the key is absent. The literal text null
                    // counts as absent too, and then the id key is tried; if both fail, the insert
                    // is refused.
                    if (TextUtils.isEmpty(article_uuid) || article_uuid.equals("null")) {

                        article_uuid = article.optString("id");
                        if (TextUtils.isEmpty(article_uuid) || article_uuid.equals("null")) {
                            throw new IllegalArgumentException("The article UUID to be inserted " +
                                    "can not be empty");
                        }
                    }

                    // getLong throws JSONException when updated is missing or cannot be read as a
                    // number, which surfaces below as IllegalArgumentException.
                    lastModified = article.getLong("updated");

                    /* The article JSON is kept in a file on disc; the database row only holds the
                    UUID and the remaining values.
                     */
                    final WriteToDisc writeToDisc = new WriteToDisc(article_json,
                                                    getFileNameForArticleUuid(article_uuid),
                                                    getContext());
                    // The file is written before the row exists, so it is already on disc when the
                    // row appears and observers are notified.
                    writeToDisc.write();

                    // Removes the JSON so only column values reach SQLite. This edits the caller's
                    // ContentValues object in place.
                    values.remove("_article_object");
                    values.put("_uuid", article_uuid);
                    values.put("_last_modified", lastModified);

                    final SQLiteDatabase writableDatabase = mDatabaseOpenHelper.getWritableDatabase();
                    // With CONFLICT_REPLACE, a row that breaks a table constraint is removed
                    // first. That is how re-inserting an existing item replaces it, as update's
                    // message says.
                    final long itemId = writableDatabase.insertWithOnConflict("articles", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    // insertWithOnConflict returns -1 on failure; the file written above stays on
                    // disc in that case.
                    if (itemId == -1) {
                        throw new RuntimeException("There was a database error inserting a news " +
                                "article");
                    }
                    // The returned URI is built from the UUID, not the SQLite row id, matching the
                    // item URIs that query and delete parse.
                    newUri = FtContentContract.getArticleUri(article_uuid);

                    // Notifies the collection and the new item URI so cursors registered on either
                    // one learn of the insert.
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    getContext().getContentResolver().notifyChange(newUri, null, false);

                } catch (JSONException e) {
                    // A malformed body or a missing updated field is treated as the caller's error
                    // and rethrown with the cause.
                    throw new IllegalArgumentException("You specified an incorrectly formatted " +
                            "JSON string as an article or it is" +
                            " using an unexpected schema", e);
                } catch (DiscAccessException e) {
                    // Disc write failures become an unchecked exception; the database is not
                    // touched in that case.
                    throw new RuntimeException("Unable to save article to file probably because of " +
                            "low disc space", e);
                }
                break;

            // Images follow the article path, except that the JSON supplies no last-modified value
            // and the key comes only from imageId, with no fallback.
            case MATCHER_IMAGES_COLLECTION:
                try {
                    Long articleId = values.getAsLong("_id");
                    String image_id = values.getAsString("_image_id");
                    final String image_json = values.getAsString("_image_object");

                    if (articleId != null) {
                        throw new IllegalArgumentException("You specified an explicit ID when " +
                                "inserting a new image.  You should " +
                                "let the provider populate this for" +
                                " you instead");
                    }

                    if (image_id != null) {
                        throw new IllegalArgumentException("You specified an explicit imageID " +
                                "when inserting a new image.  " +
                                "You should let the provider " +
                                "populate this instead");
                    }

                    if (image_json == null) {
                        throw new IllegalArgumentException("You must specify an image object " +
                                "when inserting one!");
                    }

                    /* Parse the JSON image so we can find the image_id and save the image to disc*/
                    final JSONObject image = new JSONObject(image_json);
                    // optString gives empty text for a missing key; that and the literal text null
                    // are both refused below.
                    image_id = image.optString("imageId");
                    if (TextUtils.isEmpty(image_id) || image_id.equals("null")) {
                        throw new IllegalArgumentException("The image ID to be inserted can not " +
                                "be empty");
                    }

                    /* The image JSON is kept in a file on disc; the database row only holds the
                    image ID and the remaining values.
                     */
                    final WriteToDisc writeToDisc =
                            new WriteToDisc(image_json, getFileNameForImageId(image_id), getContext());
                    // As for articles, the file is written before the row is inserted.
                    writeToDisc.write();

                    // Takes the JSON out of the caller's values and puts in the derived id, so
                    // only columns reach SQLite.
                    values.remove("_image_object");
                    values.put("_image_id", image_id);

                    final SQLiteDatabase writableDatabase = mDatabaseOpenHelper.getWritableDatabase();
                    // Replaces any row that conflicts on a table constraint, as in the article
                    // branch.
                    final long itemId = writableDatabase.insertWithOnConflict("images", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    // -1 means SQLite rejected the insert.
                    if (itemId == -1) {
                        throw new RuntimeException("There was a database error inserting a new " +
                                "image");
                    }
                    // The new item URI carries the image id from the JSON.
                    newUri = FtContentContract.getImageUri(image_id);

                    // Both the collection and the new item URI are notified.
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    getContext().getContentResolver().notifyChange(newUri, null, false);

                } catch (JSONException e) {
                    // Bad JSON is reported as the caller's error, with the parse cause attached.
                    throw new IllegalArgumentException("You specified an incorrectly formatted" +
                            " JSON string as an image or it is" +
                            " using an unexpected schema", e);
                } catch (DiscAccessException e) {
                    // A failed image file write becomes an unchecked exception before any row is
                    // stored.
                    throw new RuntimeException("Unable to save image to file probably because of " +
                            "low disc space", e);
                }
                break;

            // Item URIs cannot take inserts, because the key must come from the JSON body.
            case MATCHER_ARTICLE_ITEM:
                throw new IllegalArgumentException("You specified a specific article URI when " +
                        "inserting.  This is not allowed, use directory URI instead");
            case MATCHER_IMAGE_ITEM:
                throw new IllegalArgumentException("You specified a specific image URI when " +
                        "inserting.  This is not allowed, use a collection URI instead");
            default:
                throw new IllegalArgumentException("Unknown or unsupported insert URI: " + uri);
        }

        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        final int deleteCount;
        String article_uuid;

        // This provider's delete has no sort parameter, so only selection and arguments need to be
        // refused below.
        switch (sUriMatcher.match(uri)) {
            case MATCHER_ARTICLE_ITEM:
                // Item deletes take their key from the URI alone.
                if (selection != null || selectionArgs != null) {
                    throw new IllegalArgumentException("It doesn't make sense to specify a " +
                            "selection when you delete a single article");
                }

                // The UUID also names the file removed once the row is gone.
                article_uuid = FtContentContract.getArticleUuidFromUri(uri);

                final SQLiteDatabase writableDatabase = mDatabaseOpenHelper.getWritableDatabase();
                try {
                    // The transaction covers the row delete. The file delete inside it does not
                    // roll back, and its failure is only logged, so the row delete still commits.
                    writableDatabase.beginTransaction();

                    deleteCount = writableDatabase.delete("articles",
                            "_uuid" + "=?", new String[]{
                                    String.valueOf(article_uuid)});
                    // With no matching row, the file is left alone, yet the transaction still
                    // commits, both URIs are still notified and 0 is returned.
                    if (deleteCount == 0) {
                        Log.w(TAG, "requested an article be deleted from the database, but there " +
                                "isn't a matching row");
                    } else {
                        // The junit assertion throws AssertionFailedError if the UUID matched more
                        // than one row.
                        Assert.assertEquals("only one or zero articles should ever be deleted at a " +
                                "time", 1, deleteCount);

                        // Context.deleteFile returns false when the file is absent or cannot be
                        // removed; either case is only logged.
                        if (!getContext().deleteFile(getFileNameForArticleUuid(article_uuid))) {
                            Log.e(TAG, "Unable to delete article file: " + getFileNameForArticleUuid(article_uuid) +
                                           " from disc");
                        }
                    }

                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }

                // Notifies the item and the article collection even when nothing was deleted.
                getContext().getContentResolver().notifyChange(uri, null, false);
                getContext().getContentResolver().notifyChange(FtContentContract.getArticlesUri
                        (), null, false);

                break;
            case MATCHER_IMAGE_ITEM:
                if (selection != null || selectionArgs != null) {
                    throw new IllegalArgumentException("It doesn't make sense to specify a " +
                            "selection when you delete a single image");
                }

                String image_id = FtContentContract.getArticleUuidFromUri(uri);

                // Image deletes use the same transaction scheme as article deletes.
                final SQLiteDatabase writableDatabase2 = mDatabaseOpenHelper.getWritableDatabase();
                try {
                    writableDatabase2.beginTransaction();

                    deleteCount = writableDatabase2.delete("images",
                            "_image_id" + "=?", new String[]{
                                    String.valueOf(image_id)});
                    // Zero rows: log a warning, skip the file, commit and return 0.
                    if (deleteCount == 0) {
                        Log.w(TAG, "requested an image be deleted from the database, but there " +
                                "isn't a matching row");
                    } else {
                        // Throws AssertionFailedError if more than one image row matched.
                        Assert.assertEquals("only one or zero images should ever be deleted at a " +
                                "time", 1, deleteCount);

                        // Uses the URL-encoded name, the same one insert wrote.
                        if (!getContext().deleteFile(getFileNameForImageId(image_id))) {
                            Log.e(TAG, "Unable to delete image file: " + getFileNameForImageId
                                    (image_id) + " from disc");
                        }
                    }

                    // Commits the row delete even if the file could not be removed.
                    writableDatabase2.setTransactionSuccessful();
                } finally {
                    writableDatabase2.endTransaction();
                }

                // Notifies the image item and the images collection URIs.
                getContext().getContentResolver().notifyChange(uri, null, false);
                getContext().getContentResolver().notifyChange(FtContentContract.getImagesUri
                        (), null, false);

                break;
            // Deletes are accepted only on item URIs, where the matching file is removed along
            // with the row.
            case MATCHER_ARTICLES_COLLECTION:
                throw new IllegalArgumentException("Bulk deleting is not supported.  Delete " +
                        "individual articles instead");
            case MATCHER_IMAGES_COLLECTION:
                throw new IllegalArgumentException("Bulk deleting is not supported.  Delete " +
                        "individual images instead");
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return deleteCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Every call throws, whatever the URI. Changing an item means inserting it again, which
        // replaces the existing row and rewrites its file.
        throw new UnsupportedOperationException("This provider does not support updating.  Insert" +
                " will replace any article or image with the same UUID or ID though.");
    }

    /**
     * Closes the current helper, which closes any database it opened, then installs a new one.
     * Unlike onCreate, the new helper gets the provider's own context, and the lock is held only
     * during this swap.
     */
    protected void resetDatabase() {
        // Replaces the open helper with a fresh database instance
        synchronized(this) {
            mDatabaseOpenHelper.close();
            mDatabaseOpenHelper = new DatabaseOpenHelper(getContext());
        }
    }
}
