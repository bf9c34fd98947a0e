/*
 * Contract for persisting one election results snapshot, where read may return null.
 */
package com.ft.elections.data.local

import com.ft.elections.model.NationalElectionResults

interface ElectionSnapshotStore {
    fun read(): NationalElectionResults?
    fun write(results: NationalElectionResults)
}
