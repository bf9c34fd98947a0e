package com.ft.elections.data.remote

import com.ft.elections.data.local.ElectionSnapshotStore
import com.ft.elections.data.model.ElectionResultsPayloadDto
import com.ft.elections.data.model.toModel
import com.ft.elections.domain.ElectionResultsState
import kotlinx.serialization.json.Json

/**
 * Rebuilds election data from an election results JSON payload.
 */
class ElectionPushProcessor(
    private val store: ElectionSnapshotStore,
    private val json: Json = Json { ignoreUnknownKeys = true },
) {
    /**
     * Updates the in-memory elections flow and persists the snapshot through the store.
     * Returns the outcome of the update, or false when the payload cannot be processed.
     */
    fun process(resultsJson: String): Boolean {
        // Any failure, whether malformed JSON, model mapping or a store write inside the update,
        // is reported as false instead of being thrown to the push caller.
        return try {
            val results = json.decodeFromString(
                ElectionResultsPayloadDto.serializer(),
                resultsJson,
            ).toModel()

            // The store write is passed as the update callback, so persisting is tied to the state
            // update and its result.
            ElectionResultsState.update(results) {
                store.write(results)
            }
        } catch (_: Throwable) {
            false
        }
    }
}
