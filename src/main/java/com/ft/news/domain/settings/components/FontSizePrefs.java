package com.ft.news.domain.settings.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the font size choices received in <c>updateFontSizePrefs</c> and keeps them in the
 * default shared preferences, so the preference screen can show up-to-date font size options.
 *
 * This class also has helper functions to read and write appropriate values from the shared prefs.
 * Helpers split up a single map instance into two string arrays: one of entries and one of values.
 */
public class FontSizePrefs {
    public static final String PREFS_FONT_SIZE_ENTRIES = "com.ft.news.core.settings.PREFS_FONT_SIZE_ENTRIES";
    public static final String PREFS_FONT_SIZE_VALUES = "com.ft.news.core.settings.PREFS_FONT_SIZE_VALUES";

    private final Context mContext;
    /**
     * Holds the Context from the first getInstance call only; later calls get this same instance
     * even if they pass a different Context.
     */
    private static FontSizePrefs sInstance;

    private FontSizePrefs(final Context context) {
        mContext = context;
    }

    public static synchronized FontSizePrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FontSizePrefs(context);
        }

        return sInstance;
    }

    /**
     * Only fills the editor; the caller must apply or commit it. Key layout for name N: N holds
     * the array's hashCode, N_size the length, N_0 to N_(size-1) the elements. For 3 items that is
     * N_size=3 and N_0, N_1, N_2.
     */
    private static void saveArrayNotCommitting(
            final String[] array,
            SharedPreferences.Editor editor,
            final String preferenceName
    ) {
        editor.putInt(preferenceName, array.hashCode());
        editor.putInt(preferenceName + "_size", array.length);

        // Element keys left over from an earlier, longer array are not removed; loadArray never
        // sees them because it stops at N_size.
        for (int i = 0; i < array.length; ++i) {
            editor.putString(preferenceName + "_" + i, array[i]);
        }
    }

    private static String[] loadArray(SharedPreferences prefs, final String preferenceName) {
        // With no saved size this returns an empty array; an element key that is missing comes
        // back as null.
        int size = prefs.getInt(preferenceName + "_size", 0);
        String[] array = new String[size];

        for(int i = 0; i < size; i++) {
            array[i] = prefs.getString(preferenceName + "_" + i, null);
        }

        return array;
    }

    /**
     * Reads and saves the structures created from a key-value map received from the server. <p>
     * Does not check if the map is null, least of all if it is valid.
     * These checks and data validation should be performed by the producer.
     * Requires a non-empty map to store font sizes to shared preferences. <p>
     * Non-empty map should only be passed in if the structure received from server is non-empty.
     *
     * @param fontSizeChoices A map of font size entries to their respective values.
     * @param currentFontTypeKey The currently selected font size, stored as the font size preference.
     */
    public void updateFontSizePrefs(Map<String, String> fontSizeChoices, final String currentFontTypeKey) {
        // Both checks run before anything is written, so a rejected call leaves the prefs
        // unchanged. A null map throws NullPointerException here rather than
        // IllegalArgumentException.
        Preconditions.checkArgument(!fontSizeChoices.isEmpty());
        Preconditions.checkArgument(!TextUtils.isEmpty(currentFontTypeKey));

        List<String> arrayEntries = new ArrayList<>();
        List<String> arrayValues = new ArrayList<>();

        // Split key and value pairs into two array-able objects so that they can be stored in the shared preferences.
        for(String entry : fontSizeChoices.keySet()) {
            String value = fontSizeChoices.get(entry);
            arrayEntries.add(entry);
            arrayValues.add(value);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();

        // Both arrays and the selected size go into one editor and one apply(), so they are stored
        // together. apply() writes to disk in the background.
        saveArrayNotCommitting(arrayEntries.toArray(new String[0]), editor, PREFS_FONT_SIZE_ENTRIES);
        saveArrayNotCommitting(arrayValues.toArray(new String[0]), editor, PREFS_FONT_SIZE_VALUES);
        editor.putString("com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE",
                currentFontTypeKey);
        editor.apply();
    }

    /**
     * Non-thread safe utility function.
     *
     * @return A list of font size entries (X Small, Small, etc.).
     */
    public String[] getEntries() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return loadArray(sp, PREFS_FONT_SIZE_ENTRIES);
    }

    /**
     * Non-thread safe utility function.
     *
     * @return A list of values corresponding to each font size entry.
     */
    public String[] getValues() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return loadArray(sp, PREFS_FONT_SIZE_VALUES);
    }
}
