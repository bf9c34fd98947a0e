/*
 * Declares the suspending contract for a local asset cache keyed by URL and grouped by scope:
 * lookup, storing from a temporary path, scope membership, deletion, expiry and counts. Only
 * getAssetId and resetStorage are non-suspending.
 */
package com.ft.app.data.local

import com.ft.app.AssetCount
import kotlin.time.Instant

interface LocalDataSource {
    suspend fun retrieveAsset(url: String): ByteArray?

    suspend fun getAssetIds(scopeId: String): List<String>

    suspend fun insertScopeBatch(scopeId: String, urls: List<String>, expiresAt: Instant?)

    /**
     * In the shown implementation the returned Int is the stored file's size.
     */
    suspend fun storeAsset(url: String, scopeId: String, tempPath: String, expiresAt: Instant?): Int

    suspend fun insertScope(scopeId: String, url: String, expiresAt: Instant?)

    suspend fun deleteAsset(scopeId: String, assetId: String)

    suspend fun hasAsset(url: String): Boolean

    suspend fun lookupMissingAssets(urls: List<String>): Set<String>

    suspend fun getExpiredAssetIds(): List<String>

    suspend fun getAssetCount(): AssetCount

    fun getAssetId(url: String): String

    fun resetStorage()
}
