/*
 * Stores the latest clippings fetch list as a JSON string in private shared preferences and reads
 * it back as a JSONArray. replaceClippings compares the new list with the stored one through
 * getClippings and checkEquality, and writes only when they differ. Both public methods lock on
 * the instance, so a read cannot interleave with the compare-and-write step. The nested
 * getClippings calls re-enter that same lock, which Java monitors allow.
 */
package com.ft.news.domain.clippings;

import android.content.Context;

import com.ft.news.shared.utils.Log;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the current clippings fetch list on disc
 */
public class ClippingsManager {
    /**
     * The preferences file name and key locate the stored list, so changing either value makes a
     * previously saved list unreachable.
     */
    private static String PREFS_CLIPPINGS_FILE_NAME = "com.ft.news.app.clippings.ClippingsHelper";
    private static String PREFS_CLIPPINGS_KEY = "com.ft.news.app.clippings.ClippingsHelper.PREFS_CLIPPINGS_KEY";

    private final Context mContext;

    @Inject
    public ClippingsManager(Context context) {
        mContext = Preconditions.checkNotNull(context);
    }

    public void replaceClippings(JSONArray fetchList) {
        synchronized (this) {
            try {
                // The equality check runs only when a list is already stored. With nothing stored,
                // the null check on fetchList is skipped, and a null argument then fails with a
                // NullPointerException when the list is written.
                if ((null != getClippings()) && checkEquality(Preconditions.checkNotNull(fetchList))) {
                    Log.v("ClippingsManager", () -> "New clippings fetch list exactly like the one on disc, ignoring replace request");
                    return;
                }
            } catch (JSONException ex) {
                // Wraps the checked JSONException so that callers need not declare it.
                throw new RuntimeException(ex);
            }
            Log.v("ClippingsManager", () -> "New clippings fetch list, replacing the one on disc");
            // apply() commits to memory at once and writes to disk in the background, so the
            // method returns before the disk write is finished.
            mContext.getSharedPreferences(PREFS_CLIPPINGS_FILE_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_CLIPPINGS_KEY, fetchList.toString()).apply();
        }
    }

    public JSONArray getClippings() {
        JSONArray jsonArray = null;
        synchronized (this) {
            try {
                // The key is checked first, so a list that was never saved yields null rather than
                // a parse of the default null string.
                if (mContext.getSharedPreferences(PREFS_CLIPPINGS_FILE_NAME, Context.MODE_PRIVATE).contains(PREFS_CLIPPINGS_KEY)) {
                    jsonArray = new JSONArray(mContext.getSharedPreferences(PREFS_CLIPPINGS_FILE_NAME, Context.MODE_PRIVATE).getString(PREFS_CLIPPINGS_KEY, null));
                }
            } catch (JSONException ex) {
                // A stored string that no longer parses as a JSON array is treated as an
                // impossible state rather than returned as null.
                throw new AssertionError("Unable to create a JSON array out of the current clippings content on disc");
            }
        }
        return jsonArray;
    }

    private boolean checkEquality(JSONArray jsonArray) throws JSONException {
        // Re-parsing the input and serialising it again gives it the same string form the stored
        // copy had when it was saved, so two arrays with equal content compare equal as strings.
        boolean equals = (new JSONArray(jsonArray.toString()).toString()).equals(getClippings().toString());
        return equals;
    }
}
