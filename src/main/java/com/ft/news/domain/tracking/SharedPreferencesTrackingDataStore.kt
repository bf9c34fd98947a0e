/*
 * Persists the queue of JSON-serialized tracking events by encoding the whole list as one JSON
 * array under a single shared-preferences key, so each save replaces the previous list.
 */
package com.ft.news.domain.tracking

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPreferencesTrackingDataStore(
    private val sharedPreferences: SharedPreferences
) : TrackingDataStore {

    override fun saveTrackingEvents(events: List<String>) {
        val eventsString = Gson().toJson(events)
        // apply() updates memory at once and writes to disk in the background.
        sharedPreferences.edit()
            .putString(TRACKING_EVENTS_KEY, eventsString)
            .apply()
    }

    override fun getTrackingEvents(): List<String>? {
        val eventsJson = sharedPreferences.getString(TRACKING_EVENTS_KEY, null)
        // Returns null, not an empty list, when nothing was ever saved.
        return eventsJson?.let {
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson<List<String>>(it, type)
        }
    }

    companion object {
        private const val TRACKING_EVENTS_KEY: String =
            "com.ft.news.core.tracking.TrackingDataStore.trackingEvents"
    }
}
