/*
 * Declares suspending operations on a store of assets addressed by URL and grouped into named
 * scopes: counting, downloading, fetching bytes, checking presence, updating scope membership with
 * an optional expiry, finding missing URLs and building a shared asset list from screen and
 * structure parameters.
 */
package com.ft.content.repository

import com.ft.app.AssetCount
import com.ft.content.model.AssetMetaData
import kotlin.time.Instant

interface ContentRepository {

    suspend fun getAssetCount(): AssetCount
    /**
     * Callers may pass only a scope because the exclusion list defaults to empty.
     */
    suspend fun removeAssets(scope: String, exceptUrls: List<String> = emptyList()): List<String>
    suspend fun downloadAndSaveAsset(url: String, scope: String, expiresAt: Instant?): Int
    suspend fun hasAsset(url: String): Boolean
    suspend fun getAsset(url: String): ByteArray?
    suspend fun insertOrUpdateIntoScope(scope: String, url: String, expiresAt: Instant?)
    suspend fun lookupMissingAssets(urls: List<String>): Set<String>
    suspend fun batchInsertOrUpdateIntoScope(scope: String, urls: List<String>, expiresAt: Instant?)
    suspend fun getSharedAssetList(
        structureVersion: Int,
        screenWidth: Int,
        screenHeight: Int,
        dpr: Int,
        structureParameters: Map<String, String>
    ): List<AssetMetaData>
}
