/*
 * Serializable snapshot of House and Senate results with an epoch-millisecond update time.
 */
package com.ft.elections.model

import kotlinx.serialization.Serializable

@Serializable
data class NationalElectionResults(
    val house: ChamberResults,
    val senate: ChamberResults,
    val lastUpdatedEpochMillis: Long,
)
