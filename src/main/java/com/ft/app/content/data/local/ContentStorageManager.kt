/*
 * Caches downloaded assets as a database row holding id, URL and bucket, plus a file on disk. The
 * id is derived from the URL. A read returns bytes only when the stored URL matches the requested
 * one, and both store and delete update the row and then the file.
 */
package com.ft.app.content.data.local

import co.touchlab.kermit.Logger
import com.ft.app.data.local.db.AssetDao
import com.ft.app.data.local.filesystem.FileSystemManager

private val logger = Logger.withTag("ContentStorageManager")

class ContentStorageManager(
    private val assetDao: AssetDao,
    private val fileSystemManager: FileSystemManager,
    private val contentDir: String,
) {
    suspend fun retrieveAsset(url: String): ByteArray? {
        val assetId = this.getAssetId(url)
        logger.d("Selecting asset \"$assetId\" from database...")
        // A missing row yields null.
        return this.assetDao.getById(assetId)?.let { asset ->
            if (asset.url != url) {
                logger.i("Asset \"$assetId\" cache has been updated!")
                null
            } else {
                logger.i("Asset \"$assetId\" is up to date! Retrieving from filesystem...")
                // The path uses the bucket recorded in the row, not one passed in by the caller.
                fileSystemManager.retrieveFile(this.getFilepath(assetId, asset.bucket))
            }
        }
    }

    suspend fun retrieveAllAssetIds(bucket: String): List<String> {
        return this.assetDao.getAllByBucket(bucket)
            .map { it.assetId }
    }

    suspend fun storeAsset(url: String, bucket: String?, bytes: ByteArray) {
        val assetId = this.getAssetId(url)

        // An upsert on the same id replaces the stored URL and bucket with the latest values.
        this.assetDao.upsert(assetId, url, bucket)

        this.fileSystemManager.storeFile(this.getFilepath(assetId, bucket), bytes)
    }

    // The bucket must match the one used when storing, because the file path is built from it.
    suspend fun deleteAsset(assetId: String, bucket: String?) {
        this.assetDao.delete(assetId)

        this.fileSystemManager.deleteFile(this.getFilepath(assetId, bucket))
    }

    fun getAssetId(url: String): String {
        return url.substringAfter("://").replace("/", "_")
    }

    private fun getFilepath(assetId: String, bucket: String?): String {
        // Files with a null bucket sit directly in contentDir, and all others go in a subfolder
        // named after the bucket.
        return if (bucket == null) {
            "${this.contentDir}/$assetId"
        } else {
            "${this.contentDir}/$bucket/$assetId"
        }
    }
}
