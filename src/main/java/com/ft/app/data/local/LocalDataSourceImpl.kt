/*
 * Implements the asset cache by pairing AssetDao rows with files under contentDir. Each URL
 * becomes an asset id by normalizing it, dropping the scheme and turning slashes into underscores,
 * and the SHA-256 hex of that id names the file. Reads check the row before touching the file,
 * stores write the file before upserting the row, and deletes remove the row before the file.
 * Presence checks require both the row and the file to exist.
 */
package com.ft.app.data.local

import com.ft.app.AssetCount
import com.ft.app.data.local.db.AssetDao
import com.ft.app.data.local.filesystem.FileSystemManager
import com.ft.app.data.utils.normalized
import kotlin.time.Instant
import okio.ByteString.Companion.encodeUtf8

class LocalDataSourceImpl(
    private val assetDao: AssetDao,
    private val fileSystemManager: FileSystemManager,
    private val contentDir: String,
) : LocalDataSource {

    /**
     * The URL comparison matters because distinct URLs can share an id: normalized forms differing
     * only in scheme, or in "/" versus "_", map to the same id.
     */
    override suspend fun retrieveAsset(url: String): ByteArray? {
        val assetId = getAssetId(url)
        logger.d("Selecting asset \"$assetId\" from database...")
        val asset = assetDao.getAssetById(assetId)

        if (asset == null) {
            return null
        }

        // A stored asset whose normalized URL differs is stale
        if (asset.url.normalized() != url.normalized()) {
            logger.i("Asset \"$assetId\" cache has been updated!")
            return null
        }

        logger.i("Asset \"$assetId\" is up to date! Retrieving from filesystem...")
        val path = getFilepath(assetId)
        return fileSystemManager.retrieveFile(path)
    }

    override suspend fun getAssetIds(scopeId: String): List<String> {
        return assetDao.getAssetsByScope(scopeId).map { it.assetId }
    }

    /**
     * The file is written before the row is upserted, so if storeFile throws, no row points at a
     * missing file.
     */
    override suspend fun storeAsset(url: String, scopeId: String, tempPath: String, expiresAt: Instant?): Int {
        val assetId = getAssetId(url)

        val path = getFilepath(assetId)
        val size: Int = fileSystemManager.storeFile(path, tempPath)
        assetDao.upsert(assetId, url, scopeId, expiresAt)
        return size
    }

    override suspend fun insertScope(scopeId: String, url: String, expiresAt: Instant?) {
        val assetId = getAssetId(url)

        assetDao.insertOrUpdateIntoScope(scopeId, assetId, expiresAt)
    }

    /**
     * A false result from the DAO returns early and leaves the file on disk untouched.
     */
    override suspend fun deleteAsset(scopeId: String, assetId: String) {
        // Try to delete from database first
        val deleted = assetDao.deleteScopeAssetByIds(scopeId, assetId)

        if (!deleted) {
            return
        }
        val path = getFilepath(assetId)
        fileSystemManager.deleteFile(path)
    }

    override suspend fun getExpiredAssetIds(): List<String> {
        return assetDao.getExpiredAssetIds()
    }

    override fun getAssetId(url: String): String {
        // Remove protocol prefix (http:// or https://) and replace slashes with underscores
        return url.normalized().substringAfter("://").replace("/", "_")
    }

    override fun resetStorage() {
        fileSystemManager.reset(contentDir)
    }

    override suspend fun hasAsset(url: String): Boolean {
        val assetId = getAssetId(url)
        val asset = assetDao.getAssetById(assetId)

        // Check if both the database entry and the file exist
        return asset != null && fileSystemManager.fileExists(getFilepath(assetId))
    }

    /**
     * Loads every stored id once, then keeps each URL whose id has no row or no file; duplicate
     * URLs collapse in the returned set.
     */
    override suspend fun lookupMissingAssets(urls: List<String>): Set<String> {
        val existingAssetIds = assetDao.getAllAssetIds()
        val urlToAssetId = urls.map { it to getAssetId(it) }
        return urlToAssetId
            .filter { (_, assetId) ->
                !(existingAssetIds.contains(assetId) && fileSystemManager.fileExists(getFilepath(assetId)))
            }
            .map { (url, _) -> url }
            .toSet()
    }
    override suspend fun insertScopeBatch(scopeId: String, urls: List<String>, expiresAt: Instant?) {
        val assetIds = urls.map { getAssetId(it) }
        assetDao.insertScopeBatch(scopeId, assetIds, expiresAt)
    }

    /**
     * The first value counts files in contentDir and the second counts database ids, so the two
     * can differ when rows and files are out of step.
     */
    override suspend fun getAssetCount(): AssetCount {
        val assets = fileSystemManager.getNumberOfFilesInDirectory(contentDir)
        val assetIds = assetDao.getAllAssetIds().size
        return AssetCount(assets, assetIds)
    }

    /**
     * The name is always 64 hex characters, whatever characters the id contains.
     */
    fun getFilepath(assetId: String): String {
        return "$contentDir/${hashAssetName(assetId)}"
    }

    private fun hashAssetName(assetId: String): String {
        val bytes = assetId.encodeUtf8()
        return bytes.sha256().hex()
    }
}
