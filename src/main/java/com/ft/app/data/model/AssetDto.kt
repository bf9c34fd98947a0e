/*
 * One decoded asset entry; kotlinx.serialization requires both the type and url strings to be
 * present.
 */
package com.ft.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AssetDto(
    val type: String,
    val url: String
)
