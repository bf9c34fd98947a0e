/*
 * Exposes the shared ElectionResultsState flow as this repository's elections and, on
 * construction, seeds that state with the snapshot the store returns; a null read leaves the state
 * untouched.
 */
package com.ft.elections.data.repository

import com.ft.elections.data.local.ElectionSnapshotStore
import com.ft.elections.domain.ElectionRepository
import com.ft.elections.domain.ElectionResultsState
import com.ft.elections.model.NationalElectionResults
import kotlinx.coroutines.flow.StateFlow

/**
 * Hydrates the in-memory election flow from the persisted snapshot on creation.
 */
class DefaultElectionRepository(
    private val store: ElectionSnapshotStore,
) : ElectionRepository {
    override val elections: StateFlow<NationalElectionResults?> =
        ElectionResultsState.elections

    init {
        store.read()?.let { snapshot ->
            ElectionResultsState.update(snapshot) {}
        }
    }
}
