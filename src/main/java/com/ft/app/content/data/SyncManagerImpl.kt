package com.ft.app.content.data

import com.ft.app.content.ContentRepository
import com.ft.app.content.ContentRepository.DataSource.Local
import com.ft.app.content.ContentRepository.DataSource.Remote
import com.ft.app.content.ContentSyncResult
import com.ft.app.content.ContentSyncResult.Stats
import com.ft.app.content.SyncManager
import com.ft.app.exception.NetworkException
import com.ft.app.exception.StorageException

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

internal class SyncManagerImpl(
    private val contentRepository: ContentRepository
) : SyncManager {

    // Guards against multiple concurrent synchronisations on the same scope.
    private val mutexes = mutableMapOf<String, Mutex>()

    /**
     * Note: This function does not work in parallel. Only one synchronisation for each scope can
     * run at a time.
     *
     * @throws IllegalArgumentException if [scope] is unsupported.
     * @throws IllegalStateException if a synchronisation is already in progress for the given scope.
     */
    override suspend fun syncAssets(scope: String, urls: List<String>): ContentSyncResult {
        return handleConcurrentSync(scope) {
            when (scope) {
                // The scope is also the bucket, so eviction only touches assets stored under this
                // scope.
                CONTENT_SCOPE_DEFAULT, CONTENT_SCOPE_EDITION -> syncAssets(urls, bucket = scope)
                else -> throw IllegalArgumentException("Unsupported scope: \"$scope\"")
            }
        }
    }

    /**
     * @throws IllegalStateException if a synchronisation is already in progress for the given scope.
     */
    private inline fun <T> handleConcurrentSync(scope: String, block: () -> T): T {
        // One Mutex per scope is created on first use and kept, so different scopes can sync at
        // the same time.
        val mutex = mutexes.getOrPut(scope) { Mutex() }
        // tryLock fails at once rather than waiting, and it records the scope as owner, so unlock
        // must pass the same scope or kotlinx Mutex throws.
        if (mutex.tryLock(scope)) {
            try {
                return block()
            } finally {
                mutex.unlock(scope)
            }
        } else {
            val message = "\"$scope\" synchronisation is already in progress"
            logger.e(message)
            throw IllegalStateException(message)
        }
    }

    /**
     * Syncs assets for a specific scope, [bucket], identified by a list of URLs.
     * After the sync, assets in the given bucket that are _not_ referenced by the provided [urls]
     * will be deleted.
     *
     * @see [ContentRepository.removeAllAssets].
     */
    private suspend fun syncAssets(urls: List<String>, bucket: String): ContentSyncResult =
        coroutineScope {
            // Three URLs with one local hit, one 500-byte fetch and one network error give
            // numEntries 3, numInserts 1, fetchSize 500, numNetworkExceptions 1.
            var numEntries = 0
            var numInserts = 0
            var fetchSize = 0
            var numNetworkExceptions = 0
            var numStorageExceptions = 0

            // Eviction below keeps every requested URL, even failed ones. Bucket a,b,c with urls
            // b,d evicts a and c, so numEvictions = 2.
            val jobs = urls.map { url ->
                async {
                    logger.d { "Syncing \"$url\"..." }

                    numEntries++

                    var asset: ByteArray?
                    try {
                        // If present locally, do nothing.
                        asset = contentRepository.getAsset(url, Local)
                        if (asset != null) {
                            return@async Result.success(asset)
                        }

                        // If not present locally, fetch from server and persist.
                        asset = requireNotNull(contentRepository.getAsset(url, Remote))
                        contentRepository.insertAsset(url, bucket, asset)
                        numInserts++
                        fetchSize += asset.size
                    } catch (e: NetworkException) {
                        logger.e(e) { "Failed to sync \"$url\"" }
                        numNetworkExceptions++
                        return@async Result.failure<ByteArray?>(e)
                    } catch (e: StorageException) {
                        logger.e(e) { "Failed to sync \"$url\"" }
                        numStorageExceptions++
                        return@async Result.failure<ByteArray?>(e)
                    }

                    Result.success(asset)
                }
            }

            // Await all jobs.
            jobs.awaitAll()

            // Clean up.
            val evictedUrls = contentRepository.removeAllAssets(bucket, except = urls)

            val result = ContentSyncResult(
                Stats(
                    numEntries,
                    numInserts,
                    evictedUrls.size,
                    fetchSize,
                    numNetworkExceptions,
                    numStorageExceptions
                )
            )
            logger.i(result.toString())

            result
        }
}
