/*
 * Serializable pairing of one result category with its total count.
 */
package com.ft.elections.model

import kotlinx.serialization.Serializable

@Serializable
data class ElectionResult(
    val category: ElectionResultCategory,
    val total: Int
)
