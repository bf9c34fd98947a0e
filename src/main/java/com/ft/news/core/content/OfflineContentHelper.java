package com.ft.news.core.content;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ft.news.core.disc.DiscAccessException;
import com.ft.news.core.threading.ThreadingUtils;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for accessing the database of this app.
 * <p >
 * The interface makes use of a number of methods for accessing the data of the app. The methods throw
 * any of the following exceptions:
 * <ul>
 * <li>{@link IllegalArgumentException} iff any of the passed JSON objects or strings are null, empty, or if they
 * don't contain the fields necessary for working as expected.</li>
 * <li>the exception raised by {@link ThreadingUtils#ensureNotOnUiThreadOrThrow()} iff called from the UI thread.</li>
 * <li>{@link AssertionError} if any of the encoded JSON objects could not be decoded to JSON.</li>
 * <li>{@link DiscAccessException} iff insert requests are denied by the underlying file-system.</li>
 * </ul>
 * </p>
 * <p >
 * All JSON objects passed to any of the insert methods must hold certain fields. All JSON objects
 * representing an article must have either a <code>uuid</code> or an <code>id</code> field. All JSON objects
 * representing an image must have a non-empty <code>data</code> field.
 * This restriction does <i>not</i> include delete operations.
 * </p>
 */
public class OfflineContentHelper {

    private static final String TAG = OfflineContentHelper.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and kept for the life of the process; access
     * goes through the synchronized getter.
     */
    private static OfflineContentHelper mSingletonInsatnce;

    /** the context passed to the constructor */
    private final Context mContext;

    /**
     * Get the an instance of {@code OfflineContentHelper}.
     * <p >
     * The parameter passed to the static getter must not be null. If the parameter is an instance
     * of {@link Application} no warning is logged, but all other types of contexts will raise a warning
     * (using {@link Log#w(String, String)}) about potential memory leaks.
     * </p>
     * <p >
     * One should always pass the application context as argument, to avoid leaking activities.
     * </p>
     *
     * @param context an instance of {@link Context}
     *
     * @return an instance of {@code OfflineContentHelper}
     *
     * @throws IllegalArgumentException iff {@code context} is null
     */
    public static final synchronized OfflineContentHelper getInstance(final Context context) {
        // Checked on every call, so a null context fails even after the singleton exists.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // The warning is logged on every call with a non-application context, even when it is not
        // used because an instance already exists.
        if (!(context instanceof Application)) {
            Log.w(TAG, "You're using a non-application context when creating, this could cause some serious memory leaks");
        }
        // Only the context from the first call is kept. Contexts passed on later calls are checked
        // and logged, then ignored.
        if (mSingletonInsatnce == null) {
            mSingletonInsatnce = new OfflineContentHelper(context);
        }
        return mSingletonInsatnce;
    }

    /**
     * Constructors always assert that the context passed to it is non-null.
     *
     * @param context for accessing the file-system and database
     */
    private OfflineContentHelper(final Context context) {
        // Redundant with the check in getInstance, but it keeps the constructor's own precondition
        // for any other caller.
        Assert.assertNotNull(context);
        mContext = context;
    }

    /**
     * Delete an article from the set of stored articles.
     * <p >
     * iff the passed {@code articleUUID} is {@code null} or an empty string a
     * {@link IllegalArgumentException} is thrown.
     * </p>
     *
     * @param articleUUID the UUID of the article to be deleted
     *
     * @throws IllegalArgumentException iff {@code articleUUID} is {@code null} or empty
     */
    public void deleteArticle(final String articleUUID) {
        // The thread check comes before argument validation, so a UI-thread call fails on the
        // thread check even with an empty ID.
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        if (TextUtils.isEmpty(articleUUID)) {
            throw new IllegalArgumentException("ID can not be null or empty");
        }
        mContext.getContentResolver().delete(FtContentContract.getArticleUri(articleUUID), null, null);
    }

    /**
     * Delete an image from the set of stored images.
     * <p >
     * iff the passed {@code imageId} is {@code null} or an empty string a
     * {@link IllegalArgumentException} is thrown.
     * </p>
     *
     * @param imageId the identifier of the image to be deleted
     *
     * @throws IllegalArgumentException iff {@code imageId} is {@code null} or empty
     */
    public void deleteImage(final String imageId) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException("ID can not be null or empty");
        }
        mContext.getContentResolver().delete(FtContentContract.getImageUri(imageId), null, null);
    }

    /**
     * Get an article with the passed UUID.
     * <p >
     * iff the passed UUID is {@code null} or an empty string a {@link IllegalArgumentException} is thrown.
     * </p>
     * <p >
     * If none of the articles that where passed to {@link #insertArticle(org.json.JSONObject)} had {@code uuid}
     * as UUID, this method will return {@code null}. This also applies if called after all added articles
     * have been removed.
     * </p>
     *
     * @param uuid an identifier of the article one wishes to get
     *
     * @return a {@code JSONObject} that where previously passed to {@link #insertArticle(org.json.JSONObject)}
     *         and have an identifier equal to {@code uuid}, or {@code null} if no such article has been
     *         added.
     *
     * @throws IllegalArgumentException iff {@code uuid} is {@code null} or the empty string
     * @throws AssertionError iff the database returns more than one row for querying the article,
     *          which indicates some kind of corruption of the database.
     */
    public JSONObject getArticle(final String uuid) {
        // All reads share the thread-then-argument order: a UI-thread call never reaches the null
        // or empty check.
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        if (TextUtils.isEmpty(uuid)) {
            throw new IllegalArgumentException("the UUID can not be null or the empty string ");
        }

        Cursor mCursor = null;
        try {
            final Uri uri = FtContentContract.getArticleUri(uuid);
            final String[] projection = new String[]{ "_article_object" };
            mCursor = mContext.getContentResolver().query(uri, projection, null, null, null);

            // Zero rows means the UUID was never stored or has been deleted, which is reported as
            // null rather than an exception.
            if (mCursor.getCount() == 0) {
                return null;
            } else if (mCursor.getCount() != 1) {
                // More than one row for a single-article URI breaks the one-row-per-UUID rule, so
                // it fails hard instead of picking a row.
                throw new AssertionError("An article URI should always have either 0 or 1 corresponding rows!");
            } else {
                // getCount() was already checked to be 1, so this move succeeds and the cursor is
                // on the only row.
                mCursor.moveToFirst();
                final String savedJSON = mCursor.getString(mCursor.getColumnIndexOrThrow("_article_object"));
                try {
                    // The stored text was written by insertArticle from JSONObject.toString(), so
                    // a parse failure means the stored data is corrupt, not bad caller input.
                    return new JSONObject(savedJSON.toString());
                } catch (final JSONException e) {
                    throw new AssertionError("Unable to create JSON from savedJSON!?!");
                }
            }
        } finally {
            // The cursor is closed on every exit path: the null return, the AssertionError and the
            // normal return.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Get a set of all stored article identifiers which includes the time it was last updated.
     * <p >
     * The UUIDs returned by this query correspond directly to the JSON object passed to a {@code insertArticle}
     * call, i.e. <code>uuid</code> or <code>id</code> field of the passed JSON object.
     * </p>
     * <p >
     * This method should <i>not</i> be used for retrieving actual JSON data, but merely for fetching
     * meta data for articles. To retrieve actual JSON data use {@link #getArticle(String)}
     * instead.
     * </p>
     *
     * @return a {@code Set} of all stored article identifiers and their last modification time
     */
    public Set<Pair<String, Long>> getArticleIds() {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        Cursor mCursor = null;
        try {
            final Uri uri = FtContentContract.getArticlesUri();
            final String[] projection = new String[] {
                    "_uuid",
                    "_last_modified"
            };
            mCursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            // Pairs are compared by both values, so one UUID with two different timestamps would
            // appear twice. Only exact duplicates collapse.
            final Set<Pair<String, Long>> stringSet = new HashSet<Pair<String, Long>>();

            // An empty table gives moveToFirst() == false and an empty set rather than null.
            if (mCursor.moveToFirst()) {
                do {
                    // Indexes 0 and 1 follow the projection order "_uuid", "_last_modified".
                    // Reordering the projection silently swaps the values.
                    stringSet.add(new Pair<String, Long>(mCursor.getString(0), mCursor.getLong(1)));
                } while (mCursor.moveToNext());
            }
            return stringSet;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Get the JSON object for an image with an identifier equal to the passsed string.
     * <p >
     * If {@code imageId} is equal to {@code null} or the empty string, an
     * {@link IllegalArgumentException} is thrown. If all images that where passed
     * to {@link #insertImage(String, org.json.JSONObject)} had an identifier other than the passed one,
     * this method will return {@code null}. This also applies if it's called after
     * all images have been deleted, even if images with an identifier equal to {@code imageId}
     * where passed before all images where deleted.
     * </p>
     *
     * @param imageId the identifier of the image one wishes to fetch the JSON object for
     * @return the JSON object if an image with identifier equal to {@code imageId} has been
     *         stored previously, otherwise {@code null}
     *
     * @throws IllegalArgumentException iff if {@code imageId} is null or the empty string
     * @throws AssertionError iff one tries to fetch and image with an identifier that resolves
     *          to two or more rows.
     */
    public JSONObject getImage(final String imageId) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException("the ID can not be null or the empty string ");
        }

        Cursor mCursor = null;
        try {
            final Uri uri = FtContentContract.getImageUri(imageId);
            final String[] projection = new String[]{ "_image_object" };
            mCursor = mContext.getContentResolver().query(uri, projection, null, null, null);

            // Same 0-or-1-row contract as getArticle: no row gives null, several rows throw.
            if (mCursor.getCount() == 0) {
                return null;
            } else if (mCursor.getCount() != 1) {
                throw new AssertionError("An image URI should always have either 0 or 1 corresponding rows!");
            } else {
                mCursor.moveToFirst();
                final String savedJSON = mCursor.getString(mCursor.getColumnIndexOrThrow("_image_object"));
                try {
                    return new JSONObject(savedJSON.toString());
                } catch (final JSONException e) {
                    throw new AssertionError("Unable to create JSON from savedJSON!?!");
                }
            }
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Get a set of all stored image identifiers.
     * <p >
     * This means that the returned set of image identifiers corresponds to the values of
     * the <code>imageId</code> fields from all JSON objects passed to
     * {@link #insertImage(String, org.json.JSONObject)}.
     * </p>
     *
     * @return a set of all stored image identifiers
     */
    public Set<String> getImageIds() {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        Cursor mCursor = null;
        try {
            final Uri uri = FtContentContract.getImagesUri();
            final String[] projection = new String[] { "_image_id" };
            mCursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            final Set<String> stringSet = new HashSet<String>();

            if (mCursor.moveToFirst()) {
                do {
                    // Index 0 is "_image_id", the only projected column.
                    stringSet.add(mCursor.getString(0));
                } while (mCursor.moveToNext());
            }
            return stringSet;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Store the passed {@code JSONObject} in the local file-system.
     * <p >
     * If {@code article} is null an {@link IllegalArgumentException} is thrown. The article is
     * identified by its <code>uuid</code> field, or by its <code>id</code> field if <code>uuid</code>
     * is absent, empty or the String "null". Having neither a usable <code>uuid</code> nor a usable
     * <code>id</code> is an illegal state resulting in an {@link IllegalArgumentException}.
     * </p>
     * <p >
     * <b>Important:</b> Any recoverable errors that occurs during write to disc results in a
     * {@link DiscAccessException}, that must be handled. It is required to handle this exception if
     * permanent offline access is required. This operation is synchronous.
     * </p>
     *
     * @param article the article to stored on the local filesystem
     *
     * @throws DiscAccessException iff any access to disc fails
     * @throws IllegalArgumentException iff article is <code>null</code>, or if the JSON article
     *         object passed to it has neither a usable <code>uuid</code> nor a usable <code>id</code>.
     */
    public void insertArticle(final JSONObject article) throws DiscAccessException {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        if (article == null) {
            throw new IllegalArgumentException("article can not be null");
        }

        String uuid = null;

        try {
            // A missing "uuid" gives the null fallback.
            uuid = article.optString("uuid", null);
            // The literal "null" is treated as absent because a JSON null value read through
            // optString comes back as the string "null".
            if (TextUtils.isEmpty(uuid) || uuid.equals("null")) {
                // getString throws JSONException when "id" is missing, which the catch below turns
                // into an IllegalArgumentException.
                uuid = article.getString("id");
                if (TextUtils.isEmpty(uuid) || uuid.equals("null")) {
                    throw new IllegalArgumentException("Either the article UUID or ID must be part of the article object for it to be inserted");
                }
            }
        } catch (final JSONException e) {
            throw new IllegalArgumentException("The passed article must have a UUID or an ID");
        }

        final ContentValues articleToInsert = new ContentValues();
        // The whole object is stored as its JSON text. getArticle parses this same text back.
        articleToInsert.put("_article_object", article.toString());

        try {
            // The provider is called synchronously on this thread, which the thread check at the
            // top requires.
            mContext.getContentResolver().insert(FtContentContract.getArticlesUri(), articleToInsert);
        } catch (RuntimeException exception) {
            // disc failures arrive wrapped in a runtime exception
            if (exception.getCause() != null && exception.getCause() instanceof DiscAccessException) {
                // Only a DiscAccessException cause is unwrapped and rethrown as the checked
                // exception callers must handle.
                throw (DiscAccessException) exception.getCause();
            }
            throw exception;
        }
    }

    /**
     * Store the passed {@code JSONObject} in the local file-system.
     * <p >
     * <b>This operation is synchronous!</b>
     * </p>
     * <p >
     * If {@code imageJSONObject} is null or {@code imageId} is null or empty an
     * {@link IllegalArgumentException} is thrown.
     * </p>
     * <p >
     * <b>Important:</b> the passed JSON object must have a <code>data</code> field. If such a field
     * is <i>not</i> present in the passed JSON object, or if it is empty, an
     * {@link IllegalArgumentException} is thrown.
     * </p>
     * <p >
     * If any recoverable errors are thrown while writing to disc, a {@link DiscAccessException} is thrown,
     * which must be handled.
     * </p>
     *
     * @param imageId the identifier of the image which {@code imageJSONObject} corresponds to
     * @param imageJSONObject an object that has a non-empty <code>data</code> field
     *
     * @throws DiscAccessException iff any access to disc fails
     * @throws IllegalArgumentException iff image is null, or {@code imageJSONObject} has no
     *         non-empty <code>data</code> field, or if {@code imageId} is null or empty.
     */
    public void insertImage(final String imageId, final JSONObject imageJSONObject) throws DiscAccessException {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        if (imageJSONObject == null) {
            throw new IllegalArgumentException("image data can not be null");
        }

        // "data" is validated before imageId, so an image with bad data and an empty ID reports
        // the data problem.
        if (!imageJSONObject.has("data") || imageJSONObject.isNull("data") ||
                TextUtils.isEmpty(imageJSONObject.optString("data", null))) {
            throw new IllegalArgumentException("the data field of image data must be present and it can not be null or empty");
        }

        // Image IDs have the same non-empty rule as article identifiers.
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException("image ID can not be null or an empty string");
        }

        /*
         * Before we start to write to disc, we add the passed ID to the JSON object as the field "imageId".
         */
        JSONObject imageDataTemp = null;
        try {
            // Round-tripping through toString() gives a separate copy, so adding "imageId" does
            // not change the caller's object.
            imageDataTemp = new JSONObject(imageJSONObject.toString());
            // put replaces any "imageId" already in the object, so the stored value always equals
            // the imageId argument.
            imageDataTemp.put("imageId", imageId);
        } catch (final JSONException e) {
            throw new AssertionError("Making a JSON object from a valid JSON object should just work");
        }

        final ContentValues imgToInsert = new ContentValues();
        // The stored JSON carries its own ID under "imageId".
        imgToInsert.put("_image_object", imageDataTemp.toString());

        try {
            mContext.getContentResolver().insert(FtContentContract.getImagesUri(), imgToInsert);
        } catch (RuntimeException exception) {
            // disc failures arrive wrapped in a runtime exception
            if (exception.getCause() != null && exception.getCause() instanceof DiscAccessException) {
                // As in insertArticle, only a DiscAccessException cause is rethrown as the checked
                // exception.
                throw (DiscAccessException) exception.getCause();
            }
            throw exception;
        }
    }
}
