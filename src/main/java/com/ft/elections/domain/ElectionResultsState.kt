package com.ft.elections.domain

import com.ft.elections.model.NationalElectionResults
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ElectionResultsState {
    /**
     * Starts as null until the first update() publishes results.
     */
    private val mutableElections = MutableStateFlow<NationalElectionResults?>(null)
    val elections: StateFlow<NationalElectionResults?> = mutableElections.asStateFlow()

    // Lock object for thread-safe updates
    private val updateLock = Any()

    // Update election results and persist them via the provided callback
    fun update(newResults: NationalElectionResults, persist: () -> Unit): Boolean {
        // Use synchronized to make sure only one thread can execute this block at a time
        synchronized(updateLock) {
            // Persist the new results
            persist()

            // Reached only if persist() returned normally; if it throws, nothing is published and
            // the exception reaches the caller.
            println("ElectionResultsState: update() called with newResults: $newResults")

            // Publish the new results to collectors
            mutableElections.value = newResults
        }

        // Always true once reached; failures show up as exceptions, never as false.
        return true
    }

    // Reset the elections state to null
    internal fun reset() {
        mutableElections.value = null
    }
}
