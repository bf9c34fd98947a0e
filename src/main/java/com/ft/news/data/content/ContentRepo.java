/*
 * Reads, writes and deletes stored articles and images through the Android content resolver, using
 * URIs built by FtContentContract. Every public method first refuses to run on the UI thread, then
 * checks any id argument. Single-item reads expect at most one row, parse the stored JSON text and
 * close the cursor in finally. Inserts store the whole JSON object as one string and turn a
 * DiscAccessException wrapped in a RuntimeException back into the checked exception.
 */
package com.ft.news.data.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.ft.news.shared.dagger.AppScope;
import com.ft.news.shared.disc.DiscAccessException;
import com.ft.news.shared.threading.ThreadingUtils;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import junit.framework.Assert;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@AppScope
@WorkerThread
public class ContentRepo {

    /**
     * Used only to reach the content resolver.
     */
    private final Context mContext;

    @Inject
    public ContentRepo(@NotNull Context context) {
        Assert.assertNotNull(context);
        this.mContext = context;
    }

    public void deleteArticle(@NotNull String articleUuid) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Preconditions.checkArgument(!TextUtils.isEmpty(articleUuid));
        mContext.getContentResolver().delete(FtContentContract.getArticleUri(articleUuid), null, null);
    }

    public void deleteImage(@NotNull String imageId) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Preconditions.checkArgument(!TextUtils.isEmpty(imageId));
        mContext.getContentResolver().delete(FtContentContract.getImageUri(imageId), null, null);
    }

    /**
     * Returns the stored article as a new JSONObject, or null when no row matches the uuid.
     */
    public JSONObject getArticle(@NotNull String articleUuid) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Preconditions.checkArgument(!TextUtils.isEmpty(articleUuid));
        Cursor articleCursor = null;
        JSONObject articleJsonObject;
        try {
            articleCursor = mContext.getContentResolver().query(FtContentContract.getArticleUri(articleUuid), new String[]{FtContentContract.ARTICLE_PROPERTIES._ARTICLE_OBJECT}, null, null, null);
            // A null cursor throws NullPointerException here; the finally block still closes the
            // cursor on the early null return.
            if (Preconditions.checkNotNull(articleCursor).getCount() == 0) return null;
            // More than one row means the uuid was not unique, which is treated as a programming
            // error instead of picking one row.
            if (articleCursor.getCount() != 1)
                throw new AssertionError("An article URI should always have either 0 or 1 corresponding rows!");
            articleCursor.moveToFirst();
            String jsonString = articleCursor.getString(articleCursor.getColumnIndexOrThrow(FtContentContract.ARTICLE_PROPERTIES._ARTICLE_OBJECT));
            try {
                // The text here comes from a JSONObject's toString(), so a parse failure is
                // escalated to an AssertionError rather than a checked exception.
                articleJsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                throw new AssertionError("Unable to create JSON from savedJSON!?!");
            }
        } finally {
            if (articleCursor != null && !articleCursor.isClosed()) articleCursor.close();
        }

        return articleJsonObject;
    }

    /**
     * Returns one (uuid, last-modified) pair per article row, in no particular order; an empty
     * collection gives an empty set, not null.
     */
    public Set<Pair<String, Long>> getArticleIds() {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Cursor articleIdCursor = null;
        try {
            articleIdCursor = mContext.getContentResolver().query(FtContentContract.getArticlesUri(), new String[]{FtContentContract.ARTICLE_PROPERTIES._UUID, FtContentContract.ARTICLE_PROPERTIES._LAST_MODIFIED}, null, null, null);

            final Set<Pair<String, Long>> articleUuids = new HashSet<>();
            // moveToFirst returns false on an empty cursor, which skips the do-while so no column
            // is read from a missing row.
            if (Preconditions.checkNotNull(articleIdCursor).moveToFirst()) {
                do {
                    // Indexes 0 and 1 follow the projection order above: uuid, then last modified.
                    articleUuids.add(new Pair<>(articleIdCursor.getString(0), articleIdCursor.getLong(1)));
                } while (articleIdCursor.moveToNext());
            }
            return articleUuids;

        } finally {
            if (articleIdCursor != null && !articleIdCursor.isClosed()) articleIdCursor.close();
        }
    }

    /**
     * Same shape as getArticle for images: null on no row, AssertionError on more than one, cursor
     * closed in finally.
     */
    public JSONObject getImage(@NotNull String imageId) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Preconditions.checkArgument(!TextUtils.isEmpty(imageId));

        Cursor imageCursor = null;
        JSONObject imageJsonObject;
        try {
            imageCursor = mContext.getContentResolver().query(FtContentContract.getImageUri(imageId), new String[]{FtContentContract.IMAGE_PROPERTIES._IMAGE_OBJECT}, null, null, null);

            if (Preconditions.checkNotNull(imageCursor).getCount() == 0) return null;
            if (imageCursor.getCount() != 1)
                throw new AssertionError("An image URI should always have either 0 or 1 corresponding rows!");
            imageCursor.moveToFirst();
            String jsonString = imageCursor.getString(imageCursor.getColumnIndexOrThrow(FtContentContract.IMAGE_PROPERTIES._IMAGE_OBJECT));
            try {
                imageJsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                throw new AssertionError("Unable to create JSON from savedJSON!?!");
            }
        } finally {
            if (imageCursor != null && !imageCursor.isClosed()) imageCursor.close();
        }

        return imageJsonObject;
    }

    /**
     * Collects every image id; column 0 is the only projected column, _image_id.
     */
    public Set<String> getImageIds() {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Cursor imageIdCursor = null;
        try {
            imageIdCursor = mContext.getContentResolver().query(FtContentContract.getImagesUri(), new String[]{FtContentContract.IMAGE_PROPERTIES._IMAGE_ID}, null, null, null);

            final Set<String> imageIds = new HashSet<>();
            if (Preconditions.checkNotNull(imageIdCursor).moveToFirst()) {
                do {
                    imageIds.add(imageIdCursor.getString(0));
                } while (imageIdCursor.moveToNext());
            }
            return imageIds;

        } finally {
            if (imageIdCursor != null && !imageIdCursor.isClosed()) imageIdCursor.close();
        }
    }


    public void insertArticle(@NotNull JSONObject article) throws DiscAccessException {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        // make sure the article has a uuid or an id
        try {
            // optString yields an empty string when uuid is absent and the text null when it holds
            // JSON null, so both cases fall through to id; e.g. an object with uuid null and id a1
            // passes through the id branch.
            String uuid = article.optString("uuid");
            if (TextUtils.isEmpty(uuid) || uuid.equals("null")) {
                // getString throws JSONException when id is missing, which the outer catch turns
                // into IllegalArgumentException.
                uuid = article.getString("id");
                if (TextUtils.isEmpty(uuid) || uuid.equals("null")) {
                    throw new IllegalArgumentException("Either the article UUID or ID must be part of the article object for it to be inserted");
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("The passed article must have a UUID or an ID");
        }

        final ContentValues contentValues = new ContentValues();
        contentValues.put(FtContentContract.ARTICLE_PROPERTIES._ARTICLE_OBJECT, article.toString());
        try {
            mContext.getContentResolver().insert(FtContentContract.getArticlesUri(), contentValues);
        } catch (RuntimeException exception) {
            // ContentResolver.insert declares no checked exceptions, so a disc failure arrives
            // wrapped; its checked cause is rethrown to match this method's throws clause, and
            // anything else propagates unchanged.
            if (exception.getCause() != null && exception.getCause() instanceof DiscAccessException)
                throw ((DiscAccessException) exception.getCause());
            throw exception;
        }
    }

    /**
     * The id is added to imageData itself before storing, so the caller's JSONObject is changed.
     */
    public void insertImage(@NotNull String imageId, @NotNull JSONObject imageData) throws DiscAccessException {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();
        Preconditions.checkArgument(!TextUtils.isEmpty(imageId));
        // has() is tested first so optString cannot return the null fallback before equals runs;
        // JSON null reads back as the text null and is rejected, as is an empty value.
        if (!imageData.has("data") || imageData.optString("data", null).equals("null") || TextUtils.isEmpty(imageData.optString("data", null))) {
            throw new IllegalArgumentException("the data field of image data must be present and it can not be null or empty");
        }
        try {
            // put only fails for a null name or a non-finite number, neither possible here, so a
            // JSONException is treated as impossible.
            imageData.put("imageId", imageId);
        } catch (JSONException e) {
            throw new AssertionError("Making a JSON object from a valid JSON object should just work");
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(FtContentContract.IMAGE_PROPERTIES._IMAGE_OBJECT, imageData.toString());
        try {
            mContext.getContentResolver().insert(FtContentContract.getImagesUri(), contentValues);
        } catch (RuntimeException exception) {
            if (exception.getCause() != null && exception.getCause() instanceof DiscAccessException)
                throw ((DiscAccessException) exception.getCause());
            throw exception;
        }
    }

}
