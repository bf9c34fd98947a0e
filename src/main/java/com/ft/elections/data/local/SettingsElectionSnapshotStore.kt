/*
 * Keeps election results as JSON in key-value settings under one fixed key, wrapped in a versioned
 * envelope. Write always stamps the current schema version. Read returns null when the entry is
 * missing, blank or undecodable, or when it carries any other version, so older formats are
 * dropped rather than migrated.
 */
package com.ft.elections.data.local

import com.ft.elections.model.NationalElectionResults
import com.russhwolf.settings.Settings
import kotlinx.serialization.json.Json

class SettingsElectionSnapshotStore(
    private val settings: Settings,
    private val json: Json = Json { ignoreUnknownKeys = true },
) : ElectionSnapshotStore {

    override fun read(): NationalElectionResults? {
        val raw = settings.getString(ELECTION_RESULTS_KEY, "")
        if (raw.isBlank()) return null
        // Decode failures become null, and the default Json ignores unknown keys, so extra fields
        // don't fail decoding.
        val snapshot = runCatching {
            json.decodeFromString<PersistedElectionSnapshot>(raw)
        }.getOrNull() ?: return null
        // An entry stamped 1 yields null even if it decoded.
        if (snapshot.schemaVersion != CURRENT_SCHEMA_VERSION) return null
        return snapshot.results
    }

    override fun write(results: NationalElectionResults) {
        settings.putString(
            ELECTION_RESULTS_KEY,
            json.encodeToString(
                PersistedElectionSnapshot(
                    schemaVersion = CURRENT_SCHEMA_VERSION,
                    results = results,
                )
            ),
        )
    }

    companion object {
        /**
         * Schema version of persisted snapshots; snapshots with any other
         * version are dropped on read.
         */
        const val CURRENT_SCHEMA_VERSION = 2
        const val ELECTION_RESULTS_KEY = "elections.national_results"
    }
}
