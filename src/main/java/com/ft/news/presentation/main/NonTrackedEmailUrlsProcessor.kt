/*
 * Keeps email URLs that have not yet been tracked as a JSON array of strings under one key in the
 * default SharedPreferences, and replays them to an EmailClicksTracker. storeNonTrackedEmailUrl
 * appends a URL. trackNonTrackedEmailUrls takes a snapshot, calls track for each entry and removes
 * a URL from storage when its callback gets a non-null result. One shared lock serialises every
 * read-modify-write of the stored list.
 */
package com.ft.news.presentation.main

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object NonTrackedEmailUrlsProcessor {

    /**
     * The fair lock grants access in waiting order, covering both public methods and every tracker
     * callback.
     */
    private val SANDBOX_READ_WRITE_LOCK : Lock = ReentrantLock(true)

    const val PREFS_NON_TRACKED_KEY = "NonTrackedEmailUrl"

    fun storeNonTrackedEmailUrl(context: Context, url: String) {
        SANDBOX_READ_WRITE_LOCK.lock()
        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(context)
        val nonTrackedEmailUrls = getExistingUrls(sharedPref)
        // Duplicates are kept, and each successful track removes only one occurrence.
        nonTrackedEmailUrls.add(url)
        storeUrls(sharedPref, nonTrackedEmailUrls)
        SANDBOX_READ_WRITE_LOCK.unlock()
    }

    /**
     * attempts to track the stored non tracked email urls; each url tracked successfully is removed from storage
     */
    @JvmStatic
    fun trackNonTrackedEmailUrls(context: Context, emailClicksTracker: EmailClicksTracker?) {
        SANDBOX_READ_WRITE_LOCK.lock()
        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(context)

        val existingUrls = getExistingUrls(sharedPref)
        SANDBOX_READ_WRITE_LOCK.unlock()

        // Keys run 0 to n-1 in list order, so two identical URLs get separate entries and are each
        // tracked.
        val existingUrlsMap = HashMap<Int, String>()
        for (url in existingUrls) {
            existingUrlsMap[existingUrlsMap.size] = url
        }
        val keys: ArrayList<Int> = ArrayList(existingUrlsMap.keys)

        for (key in keys) {
            val url = existingUrlsMap[key]
            // A null tracker skips every entry, leaving storage untouched.
            if (url == null || emailClicksTracker == null) {
                continue
            }
            emailClicksTracker.track(
                url
            ) { successOpt: String? ->
                if (successOpt == null) return@track
                SANDBOX_READ_WRITE_LOCK.lock()
                existingUrlsMap.remove(key)
                // The stored list is reread rather than the snapshot reused, so URLs stored after
                // the snapshot survive the write.
                val currentUrls = getExistingUrls(sharedPref)
                currentUrls.remove(url)
                storeUrls(sharedPref, currentUrls)
                SANDBOX_READ_WRITE_LOCK.unlock()
            }
        }
    }

    private fun getExistingUrls(sharedPref: SharedPreferences): MutableList<String> {
        val urls = sharedPref.getString(
            PREFS_NON_TRACKED_KEY,
            ""
        )
        val listType = object : TypeToken<List<String>>() {}.type
        val list = Gson().fromJson<MutableList<String>>(
            urls,
            listType
        )
        // A missing key gives an empty string, which Gson parses to null, so callers get an empty
        // list.
        return list ?: ArrayList()
    }

    private fun storeUrls(sharedPref: SharedPreferences, urls: MutableCollection<String>) {
        val serialisedUrls = Gson().toJson(urls)
        val editor = sharedPref.edit()
        editor.putString(
            PREFS_NON_TRACKED_KEY,
            serialisedUrls
        )
        // apply updates the in-memory preferences at once, so the next getExistingUrls sees this
        // write.
        editor.apply()
    }
}
