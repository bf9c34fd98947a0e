/*
 * Stores one JSON array of clippings as a string in a shared-preferences file opened in
 * multi-process mode, and reads it back. Both methods are synchronized on the class, so a read and
 * a replace in this process cannot interleave. A replace that matches the stored array writes
 * nothing.
 */
package com.ft.news.core.clippings;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class ClippingsHelper {

    private static String PREFS_CLIPPINGS_FILE_NAME = "com.ft.news.app.clippings.ClippingsHelper";
    private static String PREFS_CLIPPINGS_KEY = "com.ft.news.app.clippings.ClippingsHelper.PREFS_CLIPPINGS_KEY";


    /**
     * Returns null when nothing has been stored yet. A stored string that does not parse as a JSON
     * array ends in an AssertionError rather than null.
     */
    public synchronized static JSONArray getClippings(Context context) {
        JSONArray jsonClippings = null;
        try {
            if (context.getSharedPreferences(PREFS_CLIPPINGS_FILE_NAME, Context.MODE_MULTI_PROCESS).contains(PREFS_CLIPPINGS_KEY)) {
                jsonClippings = new JSONArray(context.getSharedPreferences(PREFS_CLIPPINGS_FILE_NAME, Context.MODE_MULTI_PROCESS).getString(PREFS_CLIPPINGS_KEY, null));
            }
        } catch (JSONException e) {
            throw new AssertionError("Unable to create a JSON array out of the current clippings content on disc");
        }
        return jsonClippings;
    }

    public synchronized static void replaceClippings(Context context, JSONArray fetchList) {
        if (context == null || fetchList == null) {
            throw new IllegalArgumentException("context and fetch list must both be non-null objects");
        }

        try {
            // Serialized forms are compared, so the same elements in the same order count as
            // unchanged. The first null check lets the very first save through.
            if (getClippings(context) != null && new JSONArray(fetchList.toString()).toString().equals(getClippings(context).toString())) {
                Log.v(ClippingsHelper.class.getSimpleName(), "New clippings fetch list exactly like the one on disc, ignoring replace request");
                return;
            }
        } catch (JSONException exception) {
            throw new RuntimeException(exception);
        }

        Log.v(ClippingsHelper.class.getSimpleName(), "New clippings fetch list, replacing the one on disc");
        context.getSharedPreferences(PREFS_CLIPPINGS_FILE_NAME, Context.MODE_MULTI_PROCESS).edit().putString(PREFS_CLIPPINGS_KEY, fetchList.toString()).apply();
    }
}
