/*
 * The decoded offline-assets payload holds the asset entries plus an integer version, and
 * kotlinx.serialization requires both.
 */
package com.ft.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OfflineAssetsResponseDto(
    val assets: List<AssetDto>,
    val version: Int
)
