/*
 * Serializable summary of one chamber: the total result count, the count already called, and
 * per-category totals.
 */
package com.ft.elections.model

import kotlinx.serialization.Serializable

@Serializable
data class ChamberResults (
    val totalResults: Int,
    val resultsCalled: Int,
    val results: List<ElectionResult>,
)
