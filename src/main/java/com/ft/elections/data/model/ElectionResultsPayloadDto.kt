/*
 * Top-level payload with both chambers; last_updated stays a string until the mapper parses it to
 * epoch millis.
 */
package com.ft.elections.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ElectionResultsPayloadDto(
    val house: ThermometerDto,
    val senate: ThermometerDto,
    @SerialName("last_updated")
    val lastUpdated: String,
)
