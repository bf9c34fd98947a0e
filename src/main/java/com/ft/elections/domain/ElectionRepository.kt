/*
 * Exposes the current national election results as a read-only StateFlow whose value may be null.
 */
package com.ft.elections.domain

import com.ft.elections.model.NationalElectionResults
import kotlinx.coroutines.flow.StateFlow

interface ElectionRepository {
    val elections: StateFlow<NationalElectionResults?>
}
