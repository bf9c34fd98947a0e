/*
 * Synchronises a list of asset URLs for a named scope and returns counters describing the run. The
 * repository reports which URLs are missing; those are sent through a channel to a pool of worker
 * coroutines that download and save each one, while URLs already present are written into the
 * scope in batches. The repository is then asked to remove the scope's assets except the given
 * URLs. A Stats object shared by all workers gathers the counts, and calls for the same scope run
 * one at a time under a per-scope mutex.
 */
package com.ft.content.manager

import co.touchlab.kermit.Logger
import com.ft.app.exception.DatabaseException
import com.ft.app.exception.FileSystemException
import com.ft.app.exception.NetworkException
import com.ft.app.exception.StorageException
import com.ft.content.model.ContentSyncResult
import com.ft.content.repository.ContentRepository
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import java.util.concurrent.CancellationException
import kotlin.time.Instant
import kotlin.time.TimeSource
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The clock is injectable so the measured duration can be controlled, and isDebug decides whether
 * per-asset failures are also sent as tracking events.
 */
class ContentManagerImpl internal constructor(
    private val contentRepository: ContentRepository,
    private val dispatcher: CoroutineDispatcher,
    private val isDebug: Boolean,
    private val clock: TimeSource = TimeSource.Monotonic
) : ContentManager {

    /**
     * Holds one Mutex per scope string, created on first use; entries stay for the life of the
     * instance, so repeated syncs of a scope share one lock.
     */
    private val scopeLocks = mutableMapOf<String, Mutex>()
    /**
     * Guards the map itself, which is not safe for concurrent access; it is held only while the
     * scope's mutex is looked up or created.
     */
    private val scopeLocksGuard = Mutex()

    override suspend fun syncAssets(
        scope: String,
        urls: List<String>,
        expiresAt: Long?
    ): ContentSyncResult.Success = concurrentPerScope(scope = scope) {
        // The mark is taken before the missing-asset lookup, so the reported duration covers the
        // whole sync, including removal and counting.
        val startTime = clock.markNow()
        val expiration = expiresAt?.let { Instant.fromEpochMilliseconds(epochMilliseconds = it) }
        val stats = Stats()

        // lookup for missing assets
        val missing = contentRepository.lookupMissingAssets(urls = urls)

        // update stats
        stats.setTotalEntries(entries = urls.size)
        // totalEntries uses urls.size, so duplicates are counted: urls [a, b, b, c] with c missing
        // gives totalEntries 4 and entriesToFetch 1.
        stats.setEntriesToFetch(entriesToFetch = missing.size)

        // coroutineScope returns only after the seeder and every worker finish, so the insert and
        // remove steps below never overlap downloads; syncAsset catches ordinary exceptions, so
        // mainly cancellation or a non-Exception Throwable can end this block early.
        coroutineScope {
            // Unlimited capacity lets the seeder enqueue every URL without waiting for workers to
            // take them.
            val channel = Channel<String>(capacity = Channel.UNLIMITED)

            // seed the channel
            launch {
                missing.forEach { url -> channel.send(element = url) }
                // Closing the channel ends each worker's for loop once the queue is drained;
                // without it the workers would wait forever and coroutineScope would never return.
                channel.close()
            }

            // coroutine pool
            repeat(times = NUM_COROUTINES) {
                // Each URL is received by exactly one worker, so at most NUM_COROUTINES downloads
                // run at once on the injected dispatcher, while the seeder stays on the caller's
                // context.
                launch(context = dispatcher) {
                    for (url in channel) {
                        syncAsset(url = url, scope = scope, expiresAt = expiration, stats = stats)
                    }
                }
            }
        }

        // insert remaining into database
        val toInsert = urls.toSet().minus(elements = missing)

        // toInsert is the distinct URLs minus the missing ones, e.g. [a, b, b, c] with c missing
        // gives {a, b}; URLs whose download failed are in neither set, so they are not added here.
        if (toInsert.isNotEmpty()) {
            Logger.d(tag = TAG) { "Inserting ${toInsert.size} assets into scope \"$scope\"..." }

            // Writes go in chunks of BATCH_INSERT_SIZE: 650 URLs become batches of 300, 300 and
            // 50.
            toInsert.chunked(size = BATCH_INSERT_SIZE).forEach { chunk ->
                contentRepository.batchInsertOrUpdateIntoScope(scope = scope, urls = chunk, expiresAt = expiration)
            }
        }

        // remove assets
        val removed = contentRepository.removeAssets(scope = scope, exceptUrls = urls)

        // get assets stored information
        val assetCount = contentRepository.getAssetCount()

        // return success
        ContentSyncResult.Success(
            stats = stats.snapshot(
                numDeletes = removed.size,
                assetsOnDisk = assetCount.disk,
                assetsOnDatabase = assetCount.database,
                duration = startTime.elapsedNow().inWholeMilliseconds
            )
        ).also { Logger.i(it.toString()) }
    }

    /**
     * Repository exceptions pass through unchanged, and a null result is returned as is.
     */
    @Throws(StorageException::class, NetworkException::class, FileSystemException::class, CancellationException::class)
    override suspend fun getAsset(url: String): ByteArray? = contentRepository.getAsset(url = url)

    /**
     * Downloads and saves one asset and records the outcome in stats instead of throwing, so one
     * bad URL does not stop the other workers. CancellationException is an Exception, so it is
     * caught and rethrown before the general branch; otherwise cancellation would be swallowed and
     * counted as an unknown error. The trailing let discards the differing branch results so the
     * function returns Unit.
     */
    internal suspend fun syncAsset(
        url: String,
        scope: String,
        expiresAt: Instant?,
        stats: Stats
    ) = try {
        Logger.d(tag = TAG) { "Syncing asset \"$url\"..." }
        val bytesWritten = contentRepository.downloadAndSaveAsset(url = url, scope = scope, expiresAt = expiresAt)
        // Insert and byte counts change only after the save returns, so a failed asset adds
        // nothing to them.
        stats.onInsert()
        stats.addBytes(n = bytesWritten)
    } catch (e: NetworkException) {
        Logger.e(throwable = e) { "Failed to sync \"$url\"" }
        if (isDebug) logError(url, scope, e)
        stats.onNetError(exception = e)
    } catch (e: StorageException) {
        Logger.e(throwable = e) { "Failed to sync \"$url\"" }
        if (isDebug) logError(url, scope, e)
        stats.onStorageError(exception = e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.e(throwable = e) { "Failed to sync \"$url\"" }
        if (isDebug) logError(url, scope, e)
        stats.onUnknownError()
    }.let { }

    /**
     * Sends a tracking event describing the failure; a null message is reported as an empty
     * string.
     */
    private fun logError(url: String, scope: String, e: Throwable) {
        try {
            Spoor.track(
                event = NonUIEvent(
                    category = "kmp-sync",
                    action = "asset-sync-error",
                    mapOf(
                        "url" to url,
                        "scope" to scope,
                        "error" to (e.message ?: ""),
                    )
                )
            )
        } catch (e: Exception) {
            // Tracking failures are caught here because this runs inside syncAsset's catch blocks,
            // where an escaping exception would leave syncAsset and cancel the whole pool.
            e.printStackTrace()
        }
    }

    /**
     * The guard is released before waiting on the scope mutex, so a long sync in one scope does
     * not block other scopes from starting. The mutex is not reentrant, so syncing the same scope
     * from inside block would suspend forever.
     */
    private suspend fun <T : Any?> concurrentPerScope(scope: String, block: suspend () -> T): T =
        scopeLocksGuard.withLock { scopeLocks.getOrPut(key = scope) { Mutex() } }.withLock { block() }

    /**
     * Counters are atomic because up to NUM_COROUTINES workers update them at the same time. Reads
     * are separate, so a snapshot is only consistent once the workers have finished, which
     * syncAssets ensures.
     */
    internal class Stats {

        private val totalEntries = atomic(initial = 0)
        private val entriesToFetch = atomic(initial = 0)
        private val inserts = atomic(initial = 0)
        private val bytes = atomic(initial = 0)
        private val badRequest = atomic(initial = 0)
        private val timeout = atomic(initial = 0)
        private val notFound = atomic(initial = 0)
        private val serverError = atomic(initial = 0)
        private val notAcceptable = atomic(initial = 0)
        private val unknownNetError = atomic(initial = 0)
        private val tempDirCreationFailed = atomic(initial = 0)
        private val tempFileCreationFailed = atomic(initial = 0)
        private val readFailed = atomic(initial = 0)
        private val noSpaceLeft = atomic(initial = 0)
        private val permissionDenied = atomic(initial = 0)
        private val invalidPath = atomic(initial = 0)
        private val unknownStorageError = atomic(initial = 0)
        private val unknownError = atomic(initial = 0)
        private val fileSystemError = atomic(initial = 0)
        private val databaseError = atomic(initial = 0)

        fun setTotalEntries(entries: Int) {
            totalEntries.value = entries
        }

        fun setEntriesToFetch(entriesToFetch: Int) {
            this.entriesToFetch.value = entriesToFetch
        }

        fun onInsert() {
            inserts.incrementAndGet()
        }

        fun addBytes(n: Int) {
            bytes.addAndGet(delta = n)
        }

        /**
         * Network exception subtypes not matched here are counted as unknownNetError.
         */
        fun onNetError(exception: NetworkException) {
            when (exception) {
                is NetworkException.BadRequest -> {
                    badRequest.incrementAndGet()
                }

                is NetworkException.Timeout -> {
                    timeout.incrementAndGet()
                }

                is NetworkException.NotFound -> {
                    notFound.incrementAndGet()
                }

                is NetworkException.InternalServerError -> {
                    serverError.incrementAndGet()
                }

                is NetworkException.NotAcceptable -> {
                    notAcceptable.incrementAndGet()
                }

                else -> {
                    unknownNetError.incrementAndGet()
                }
            }
        }

        /**
         * The when has no else branch, so a storage exception matching none of these types leaves
         * every counter unchanged.
         */
        fun onStorageError(exception: StorageException) {
            when (exception) {
                is StorageException.TempDirCreationFailed -> {
                    tempDirCreationFailed.incrementAndGet()
                }

                is StorageException.TempFileCreationFailed -> {
                    tempFileCreationFailed.incrementAndGet()
                }

                is StorageException.ReadFailed -> {
                    readFailed.incrementAndGet()
                }

                is StorageException.NoSpaceLeft -> {
                    noSpaceLeft.incrementAndGet()
                }

                is StorageException.PermissionDenied -> {
                    permissionDenied.incrementAndGet()
                }

                is StorageException.InvalidPath -> {
                    invalidPath.incrementAndGet()
                }

                is DatabaseException -> {
                    databaseError.incrementAndGet()
                }

                is FileSystemException -> {
                    fileSystemError.incrementAndGet()
                }

                is StorageException.Unknown -> {
                    unknownStorageError.incrementAndGet()
                }
            }
        }

        fun onUnknownError() {
            unknownError.incrementAndGet()
        }

        /**
         * Combines the accumulated counters with the values the caller measured after the
         * downloads: delete count, disk and database asset totals, and duration.
         */
        fun snapshot(
            numDeletes: Int,
            assetsOnDisk: Int,
            assetsOnDatabase: Int,
            duration: Long
        ) = ContentSyncResult.Success.Stats(
            totalEntries = totalEntries.value,
            entriesToFetch = entriesToFetch.value,
            numInserts = inserts.value,
            numDeletes = numDeletes,
            assetsOnDisk = assetsOnDisk,
            assetsOnDatabase = assetsOnDatabase,
            totalFetchSize = bytes.value,
            networkExceptions = ContentSyncResult.Success.Stats.NetworkExceptions(
                badRequest = badRequest.value,
                timeout = timeout.value,
                notFound = notFound.value,
                notAcceptable = notAcceptable.value,
                serverError = serverError.value,
                unknown = unknownNetError.value
            ),
            storageExceptions = ContentSyncResult.Success.Stats.StorageExceptions(
                tempDirCreationFailed = tempDirCreationFailed.value,
                tempFileCreationFailed = tempFileCreationFailed.value,
                readFailed = readFailed.value,
                noSpaceLeft = noSpaceLeft.value,
                permissionDenied = permissionDenied.value,
                invalidPath = invalidPath.value,
                database = databaseError.value,
                fileSystem = fileSystemError.value,
                unknown = unknownStorageError.value
            ),
            duration = duration
        )
    }

    companion object {
        /**
         * Sets both the size of the worker pool and the maximum number of downloads running at
         * once.
         */
        private const val NUM_COROUTINES = 64
        /**
         * Maximum number of URLs passed to one batchInsertOrUpdateIntoScope call.
         */
        private const val BATCH_INSERT_SIZE = 300
        private const val TAG = "ContentManager"
    }
}
