/*
 * Keeps three lookup tables (industries, positions and responsibilities) that map an entry's
 * description to its code, loaded from a JSON file in app-private storage.
 * storeNewDemographicDataToFile writes raw JSON to that file on the IO dispatcher, and init reads
 * it back on the same dispatcher and replaces the maps. The sorted description lists and the code
 * getters read whatever maps were assigned last. Until init completes, the lists are empty and
 * every code lookup throws. Storing new data does not refresh the maps; init has to run again.
 */
package com.ft.news.presentation.main.demographic

import android.content.Context
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.shared.dagger.AppScope
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@AppScope
class DemographicDataRepository @Inject constructor(
        private val context: Context,
        @AppScope private val scope: CoroutineScope,
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher) {
    /**
     * Each key is an entry's description and each value is its code; only entries marked active
     * are kept.
     */
    private var industriesMap: Map<String, String> = emptyMap()
    private var positionsMap: Map<String, String> = emptyMap()
    private var responsibilitiesMap: Map<String, String> = emptyMap()

    /**
     * Computed on each read, so they follow the maps that the latest init assigned.
     */
    val industries: Array<String>
        get() = industriesMap.keys.sorted().toTypedArray()
    val positions: Array<String>
        get() = positionsMap.keys.sorted().toTypedArray()
    val responsibilities: Array<String>
        get() = responsibilitiesMap.keys.sorted().toTypedArray()

    /**
     * Turns a displayed description back into its code; a description that is absent, including
     * any lookup made before init finishes, throws IllegalStateException.
     */
    fun getIndustriesCode(value: String): String =
            industriesMap[value] ?: throw IllegalStateException("unknown")

    fun getPositionsCode(value: String): String =
            positionsMap[value] ?: throw IllegalStateException("unknown")

    fun getResponsibilitiesCode(value: String): String =
            responsibilitiesMap[value] ?: throw IllegalStateException("unknown")

    fun storeNewDemographicDataToFile(json: String) {
        scope.launch(ioDispatcher) {
            // MODE_PRIVATE replaces any earlier contents of the file rather than appending.
            val fos = context.openFileOutput(DEMOGRAPHIC_FILENAME, Context.MODE_PRIVATE)
            fos.use {
                it.write(json.toByteArray())
            }
        }
    }

    /**
     * Loads the stored file in the background; the job is done once the maps hold it.
     */
    fun init() =
        scope.launch(ioDispatcher) {
            // If the file is missing or unreadable, the maps keep their current contents.
            val json = readDemographicDataFromFile() ?: return@launch
            val jsonObj = JSONObject(json)
            // Malformed JSON or a missing array key throws inside the job, and any maps already
            // reassigned keep their new values.
            industriesMap = jsonObj.getJSONArray("industries").toMap()
            positionsMap = jsonObj.getJSONArray("positions").toMap()
            responsibilitiesMap = jsonObj.getJSONArray("responsibilities").toMap()
        }

    private fun readDemographicDataFromFile(): String? {
        return try {
            // Any failure, such as the file not having been written yet, is logged and turned into
            // null.
            val fis = context.openFileInput(DEMOGRAPHIC_FILENAME)

            fis.use {
                val streamReader = InputStreamReader(it, Charsets.UTF_8)
                val bufferedReader = BufferedReader(streamReader)

                bufferedReader.readText()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Example:
     * [{"description":"Banking","code":"B1","active":true},{"description":"Retail","code":"R","active":false}]
     * gives {"Banking" to "B1"}. An entry without "active" counts as inactive, and for a repeated
     * description the later entry wins.
     */
    private fun JSONArray.toMap(): Map<String, String> {
        val result = mutableMapOf<String, String>()

        for (i in 0 until this.length()) {
            this.getJSONObject(i)
                    .run {
                        if (optBoolean("active")) {
                            val key = getString("description")
                            val value = getString("code")
                            result[key] = value
                        }
                    }
        }
        return result
    }

    companion object {
        private const val DEMOGRAPHIC_FILENAME = "demographicData.json"
    }
}
