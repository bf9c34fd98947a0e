package com.ft.app.data.repository

import co.touchlab.kermit.Logger
import com.ft.app.AssetCount
import com.ft.app.data.local.LocalDataSource
import com.ft.app.data.local.db.DatabaseCallbacks
import com.ft.app.data.remote.RemoteDataSource
import com.ft.content.model.AssetMetaData
import com.ft.content.repository.ContentRepository
import kotlin.time.Instant

internal val logger = Logger.withTag("ContentRepository")

/**
 * Implementation of the [ContentRepository] interface.
 *
 * This class provides access to both local and remote data sources.
 * Additionally, it coordinates the retrieval and storage of assets and asset URLs.
 *
 * @property localDataSource The local data source for fetching and storing assets and asset URLs.
 * @property remoteDataSource The remote data source for fetching assets and remote app metadata.
 */
class ContentRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private val remoteDataSource: RemoteDataSource,
) : ContentRepository, DatabaseCallbacks {

    // A remote result is returned as is and not written to local storage. downloadAndSaveAsset is
    // the call that stores it.
    override suspend fun getAsset(url: String): ByteArray? {
        // First, look in the local data source.
        val localAsset = localDataSource.retrieveAsset(url)
        // If not found, fetch from the remote data source.
        return localAsset ?: remoteDataSource.fetchAsset(url)
    }

    override suspend fun hasAsset(url: String): Boolean {
        logger.d { "Checking if asset \"$url\" exists..." }
        val exists = localDataSource.hasAsset(url)
        logger.i { "Asset \"$url\" exists: $exists" }
        return exists
    }

    // The download runs before the store, so if the download throws, local storage is left
    // untouched. Returns whatever storeAsset returns.
    override suspend fun downloadAndSaveAsset(
        url: String,
        scope: String,
        expiresAt: Instant?,
    ): Int {
        val content = remoteDataSource.downloadAsset(url)
        return localDataSource.storeAsset(url, scope, content, expiresAt)
    }

    override suspend fun insertOrUpdateIntoScope(scope: String, url: String, expiresAt: Instant?) {
        Logger.d { "Inserting asset \"$url\" into scope \"$scope\"..." }
        localDataSource.insertScope(scope, url, expiresAt)
    }

    // Deletes this scope's assets that are not listed in exceptUrls, plus every expired asset,
    // even one listed in exceptUrls. Returns the ids in the order they were deleted.
    override suspend fun removeAssets(scope: String, exceptUrls: List<String>): List<String> {
        // Find all expired assets.
        val expiredAssets = localDataSource.getExpiredAssetIds()
        // Look up the ids of the assets to keep.
        val nonExpiredAssets = exceptUrls.map { localDataSource.getAssetId(it) }
        // Find all assets within this scope.
        val assets = localDataSource.getAssetIds(scope)
        // Compute unused assets for this scope.
        val unusedAssets = (assets - nonExpiredAssets.toSet()) + expiredAssets
        val removedAssets = mutableListOf<String>()
        // toSet drops duplicate ids so each is deleted only once, and it keeps the order in which
        // they first appeared.
        unusedAssets.toSet().forEach {
            localDataSource.deleteAsset(scope, it)
            removedAssets.add(it)
        }
        logger.d { "Removed assets from \"$scope\" scope: $removedAssets" }
        return removedAssets
    }

    override fun onDatabaseReset() {
        localDataSource.resetStorage()
    }

    override suspend fun getSharedAssetList(
        structureVersion: Int,
        screenWidth: Int,
        screenHeight: Int,
        dpr: Int,
        structureParameters: Map<String, String>,
    ): List<AssetMetaData> = remoteDataSource.fetchSharedAssetList(
        structureVersion,
        screenWidth,
        screenHeight,
        dpr,
        structureParameters
    )

    override suspend fun lookupMissingAssets(urls: List<String>): Set<String> = localDataSource.lookupMissingAssets(urls)

    override suspend fun batchInsertOrUpdateIntoScope(scope: String, urls: List<String>, expiresAt: Instant?) = localDataSource.insertScopeBatch(scope, urls, expiresAt)

    override suspend fun getAssetCount(): AssetCount = localDataSource.getAssetCount()
}
