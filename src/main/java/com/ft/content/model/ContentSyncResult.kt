/*
 * Models the outcome of a content sync as either a Success carrying counters or a Failure carrying
 * the thrown cause. Success holds a Stats snapshot whose two nested exception tallies are summed
 * to classify errors: network failures count as soft and storage failures as hard.
 * inflateSpoorEventParams flattens the same Stats into a map whose keys are prefixed with the
 * content type, and merges it over the parameters passed in.
 */
package com.ft.content.model

sealed class ContentSyncResult {

    data class Success(val stats: Stats) : ContentSyncResult() {

        /**
         * Soft errors mean any nonzero network failure count, taken over all six network fields.
         */
        fun hasSoftErrors() = stats.networkExceptions.sum() > 0
        /**
         * Hard errors mean any nonzero storage failure count, taken over all nine storage fields.
         */
        fun hasHardErrors() = stats.storageExceptions.sum() > 0
        fun hasErrors() = hasSoftErrors() || hasHardErrors()

        /**
         * Keys are built from contentType, and scopeId appears only in the total-entries key; with
         * contentType "article" and scopeId "edition", that key is "article-in-edition". The
         * error-types entry nests a second map, so values are Int, Long or Map.
         */
        fun inflateSpoorEventParams(
            contentType: String,
            scopeId: String,
            params: Map<String, Any>
        ): Map<String, Any> {
            // Size uses integer division, so a totalFetchSize of 3000 reports 2 and anything under
            // 1024 reports 0. The errors entry adds both tallies; for example, 2 network and 1
            // storage failures report 3.
            val extraParams = mapOf(
                "$contentType-duration" to stats.duration,
                "$contentType-in-${scopeId}" to stats.totalEntries,
                "$contentType-to-fetch" to stats.entriesToFetch,
                "$contentType-inserts" to stats.numInserts,
                "$contentType-deletions" to stats.numDeletes,
                "$contentType-errors" to stats.networkExceptions.sum() + stats.storageExceptions.sum(),
                "$contentType-size-kb" to stats.totalFetchSize / 1024,
                "$contentType-fetches-failed" to stats.networkExceptions.sum(),
                "$contentType-store-failed" to stats.storageExceptions.sum(),
                "$contentType-on-disk" to stats.assetsOnDisk,
                "$contentType-on-database" to stats.assetsOnDatabase,
                "$contentType-error-types" to mapOf(
                    "network-not-found" to stats.networkExceptions.notFound,
                    "network-timeout" to stats.networkExceptions.timeout,
                    "network-unknown" to stats.networkExceptions.unknown,
                    "network-server-error" to stats.networkExceptions.serverError,
                    "network-not-acceptable" to stats.networkExceptions.notAcceptable,
                    "network-bad-request" to stats.networkExceptions.badRequest,
                    "storage-database" to stats.storageExceptions.database,
                    "storage-filesystem" to stats.storageExceptions.fileSystem,
                    "storage-unknown" to stats.storageExceptions.unknown,
                    "storage-invalid-path" to stats.storageExceptions.invalidPath,
                    "storage-no-space-left" to stats.storageExceptions.noSpaceLeft,
                    "storage-permission-denied" to stats.storageExceptions.permissionDenied,
                    "storage-read" to stats.storageExceptions.readFailed,
                    "storage-temp-dir-creation" to stats.storageExceptions.tempDirCreationFailed,
                    "storage-temp-file-creation" to stats.storageExceptions.tempFileCreationFailed,
                )
            )
            // Copying params into a new mutable map leaves the caller's map unchanged, and putAll
            // lets these computed entries overwrite any passed-in key with the same name.
            return params.toMutableMap().also {
                it.putAll(extraParams)
            }
        }

        data class Stats(
            val totalEntries: Int,
            val entriesToFetch: Int,
            val numInserts: Int,
            val numDeletes: Int,
            val assetsOnDisk: Int,
            val assetsOnDatabase: Int,
            val totalFetchSize: Int,
            val networkExceptions: NetworkExceptions,
            val storageExceptions: StorageExceptions,
            val duration: Long
        ) {
            data class NetworkExceptions(
                val badRequest: Int = 0,
                val timeout: Int = 0,
                val notFound: Int = 0,
                val notAcceptable: Int = 0,
                val serverError: Int = 0,
                val unknown: Int = 0
            ) {
                /**
                 * All counts default to zero, so a tally built with no arguments sums to 0 and
                 * hasSoftErrors returns false.
                 */
                fun sum() = badRequest + timeout + notFound + serverError + unknown + notAcceptable
            }

            data class StorageExceptions(
                val tempDirCreationFailed: Int = 0,
                val tempFileCreationFailed: Int = 0,
                val readFailed: Int = 0,
                val noSpaceLeft: Int = 0,
                val permissionDenied: Int = 0,
                val invalidPath: Int = 0,
                val database: Int = 0,
                val fileSystem: Int = 0,
                val unknown: Int = 0
            ) {
                fun sum() = tempDirCreationFailed + tempFileCreationFailed +
                        readFailed + noSpaceLeft + permissionDenied + invalidPath +
                        database + fileSystem + unknown
            }
        }
    }

    /**
     * Failure carries only the thrown cause and no Stats, so callers get no counters from it.
     */
    data class Failure(val cause: Throwable) : ContentSyncResult()

}
