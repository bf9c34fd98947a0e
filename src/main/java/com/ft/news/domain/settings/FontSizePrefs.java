/*
 * Keeps the font size choices in default shared preferences as two parallel string arrays, plus
 * the chosen default. The map keys go under the entries name and the map values under the values
 * name. updateFontSizePrefs flattens the map and writes everything in one editor apply, while
 * getEntries and getValues rebuild the arrays through loadArray. The instance is a process-wide
 * singleton bound to the first Context passed in.
 */
package com.ft.news.domain.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FontSizePrefs {

    protected static final String PREFS_FONT_SIZE_VALUES =
            "com.ft.news.core.settings.PREFS_FONT_SIZE_VALUES";
    protected static final String PREFS_FONT_SIZE_ENTRIES =
            "com.ft.news.core.settings.PREFS_FONT_SIZE_ENTRIES";
    @NonNull
    private final Context mContext;

    private static FontSizePrefs sInstance;

    /**
     * Created lazily under the class lock; later calls ignore their context argument and return
     * the first instance.
     */
    public static synchronized FontSizePrefs getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new FontSizePrefs(context);
        }
        return sInstance;
    }

    private FontSizePrefs(@NonNull Context context) {
        mContext = context;
    }

    public void updateFontSizePrefs(@NonNull Map<String, String> fontSizes,
                                    @NonNull String defValue) {

        // An empty map or empty default throws IllegalArgumentException before anything is
        // written.
        Preconditions.checkArgument(!fontSizes.isEmpty());
        Preconditions.checkArgument(!TextUtils.isEmpty(defValue));

        List<String> keysList = new ArrayList<>();
        List<String> valuesList = new ArrayList<>();

        // Both lists are filled in the same pass, so index i in each comes from the same map
        // entry; the order is whatever the map iterates in.
        for (String key : fontSizes.keySet()) {
            String value = fontSizes.get(key);
            keysList.add(key);
            valuesList.add(value);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        SharedPreferences.Editor editor = prefs.edit();
        saveArrayNotCommitting(keysList.toArray(new String[0]), editor,
                PREFS_FONT_SIZE_ENTRIES);

        saveArrayNotCommitting(valuesList.toArray(new String[0]), editor,
                PREFS_FONT_SIZE_VALUES);

        // defValue replaces the currently selected font size under this preference key.
        editor.putString("com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE", defValue);
        // apply persists asynchronously, and the arrays and default are committed together as one
        // edit.
        editor.apply();

    }

    // Stores the array element by element, with its size, without committing the editor
    private static void saveArrayNotCommitting(@NonNull String[] array,
                                           @NonNull SharedPreferences.Editor editor,
                                           @NonNull String preferenceName) {
        // The base key holds the array's identity hash code, which loadArray does not read. The
        // contents go under name_size and name_0, name_1, and so on; for example, two elements
        // write name_size 2, name_0 and name_1.
        editor.putInt(preferenceName, array.hashCode());
        // A shorter new array leaves older higher-index keys in place, but the stored size stops
        // loadArray before them.
        editor.putInt(preferenceName + "_size", array.length);
        for (int i = 0; i < array.length; i++)
            editor.putString(preferenceName + "_" + i, array[i]);

    }

    @Nullable
    protected String[] getEntries() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return loadArray(prefs, PREFS_FONT_SIZE_ENTRIES);
    }

    @NonNull
    private static String[] loadArray(@NonNull SharedPreferences prefs,
                                      @NonNull String preferenceName) {
        // A missing size reads as 0 and yields an empty array rather than null; a missing element
        // reads as null.
        int size = prefs.getInt(preferenceName + "_size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString(preferenceName + "_" + i, null);
        return array;
    }

    @Nullable
    protected String[] getValues() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return loadArray(prefs, PREFS_FONT_SIZE_VALUES);
    }
}
