/*
 * Stores search history as a JSON string array under one SharedPreferences key, using Gson. Reads
 * and writes run on the injected dispatcher. history returns null when nothing is stored under
 * that key.
 */
package com.ft.news.presentation.search

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SharedPreferencesSearchDataStore(
    private val sharedPreferences: SharedPreferences,
    private val dispatcher: CoroutineDispatcher
) : SearchDatastore {

    override suspend fun history(): List<String>? {
        return withContext(dispatcher) {
            val jsonString =
                sharedPreferences.getString(SEARCH_DATASTORE_HISTORY, null)
            if (jsonString != null) {
                // TypeToken keeps the List<String> element type that erasure would drop, so Gson
                // builds a list of strings.
                val userListType = object : TypeToken<List<String>>() {}.type
                Gson().fromJson<List<String>>(jsonString, userListType)
            } else {
                null
            }
        }

    }

    suspend fun saveHistory(history: List<String>) {
        return withContext(dispatcher) {
            val jsonString = Gson().toJson(history)
            // apply writes in the background, so a later read sees the new value at once even if
            // the disk write is still pending.
            sharedPreferences.edit()
                .putString(SEARCH_DATASTORE_HISTORY, jsonString).apply()
        }
    }

    companion object {
        private const val SEARCH_DATASTORE_HISTORY = "com.ft.news.app.search.SearchDatastore#history"
    }

}
