/*
 * Reads, stores and prunes cached asset bytes keyed by URL, with local storage as the cache and
 * the remote API as the other source. getAsset picks the source by the requested DataSource.
 * insertAsset writes to storage under a bucket, and removeAllAssets clears a bucket except for the
 * given URLs.
 */
package com.ft.app.content.data

import com.ft.app.content.ContentRepository
import com.ft.app.content.data.local.ContentStorageManager
import com.ft.app.content.data.remote.ContentApi

class ContentRepositoryImpl(
    private val contentStorageManager: ContentStorageManager,
    private val contentApi: ContentApi,
) : ContentRepository {

    /**
     * Local and LocalThenRemote return null when nothing is found. LocalThenRemote calls the API
     * only when storage returns null, and it does not store what it fetches, so callers must call
     * insertAsset themselves.
     */
    override suspend fun getAsset(
        url: String,
        source: ContentRepository.DataSource,
    ): ByteArray? {
        return when (source) {
            ContentRepository.DataSource.Local -> {
                logger.d { "Retrieving \"$url\" from storage..." }
                val asset = contentStorageManager.retrieveAsset(url)
                asset?.also { logger.i { "\"$url\" is retrieved from storage" } }
            }

            ContentRepository.DataSource.Remote -> {
                logger.d { "Fetching \"$url\" from API..." }
                val asset = contentApi.fetchAsset(url)
                logger.i { "\"$url\" is fetched from API" }
                return asset
            }

            ContentRepository.DataSource.LocalThenRemote -> {
                logger.d { "Retrieving \"$url\" from storage..." }
                val asset = contentStorageManager.retrieveAsset(url)
                if (asset != null) {
                    logger.i { "\"$url\" is retrieved from storage" }
                    asset
                } else {
                    logger.d { "Cache not found! Fetching \"$url\" from API..." }
                    val remoteAsset = contentApi.fetchAsset(url)
                    logger.i { "\"$url\" is fetched from API" }
                    remoteAsset
                }
            }
        }
    }

    override suspend fun insertAsset(url: String, bucket: String, bytes: ByteArray) {
        logger.d { "Caching asset \"$url\"..." }
        contentStorageManager.storeAsset(url, bucket, bytes)
    }

    /**
     * Matching uses asset ids, not URLs, so the kept URLs are first mapped through getAssetId. For
     * example, stored ids [a, b, c] with kept URLs mapping to [b] delete a and c and return [a,
     * c], in the order retrieveAllAssetIds gave.
     */
    override suspend fun removeAllAssets(bucket: String, exceptUrls: List<String>): List<String> {
        val exceptAssetIdList = exceptUrls.map { contentStorageManager.getAssetId(it) }
        val oldAssetIdList = contentStorageManager.retrieveAllAssetIds(bucket)
        return (oldAssetIdList - exceptAssetIdList.toSet()).map { assetId ->
            contentStorageManager.deleteAsset(assetId, bucket)
            assetId
        }.also { logger.d { "Removed assets from \"$bucket\" bucket: $it" } }
    }
}
