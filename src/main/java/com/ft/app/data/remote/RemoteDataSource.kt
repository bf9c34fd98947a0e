/*
 * Declares the suspend operations for getting remote assets: raw bytes, a downloaded file path,
 * and a list of shared asset metadata.
 */
package com.ft.app.data.remote

import com.ft.content.model.AssetMetaData

interface RemoteDataSource {

    suspend fun fetchAsset(url: String): ByteArray?

    suspend fun downloadAsset(url: String): String

    suspend fun fetchSharedAssetList(
        structureVersion: Int,
        screenWidth: Int,
        screenHeight: Int,
        dpr: Int,
        structureParameters: Map<String, String>
    ): List<AssetMetaData>
}
