/*
 * One category tally; the category stays raw text until the mapper converts it.
 */
package com.ft.elections.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ElectionResultDto(
    val category: String,
    val total: Int,
)
