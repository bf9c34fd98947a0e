/*
 * Maps the total_results and results_called counts and a results list from JSON; none has a
 * default, so all three keys must be present to deserialize.
 */
package com.ft.elections.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ThermometerDto(
    @SerialName("total_results")
    val totalResults: Int,
    @SerialName("results_called")
    val resultsCalled: Int,
    val results: List<ElectionResultDto>
)
