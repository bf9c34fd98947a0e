/*
 * Serializable envelope that pairs election results with the schema version they were written
 * under.
 */
package com.ft.elections.data.local

import com.ft.elections.model.NationalElectionResults
import kotlinx.serialization.Serializable

@Serializable
internal data class PersistedElectionSnapshot(
    val schemaVersion: Int,
    val results: NationalElectionResults,
)
