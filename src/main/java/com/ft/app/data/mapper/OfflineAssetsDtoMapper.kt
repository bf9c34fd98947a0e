/*
 * Maps a deserialized offline-assets response to a list of AssetMetaData, one per asset in the
 * same order, and drops the response's version.
 */
package com.ft.app.data.mapper

import com.ft.app.data.model.AssetDto
import com.ft.app.data.model.OfflineAssetsResponseDto
import com.ft.content.model.AssetMetaData

fun OfflineAssetsResponseDto.toModel(): List<AssetMetaData> {
    return assets.map { it.toModel() }
}

fun AssetDto.toModel(): AssetMetaData {
    return AssetMetaData(type, url)
}
