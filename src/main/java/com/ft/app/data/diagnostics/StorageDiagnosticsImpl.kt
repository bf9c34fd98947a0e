/*
 * Measures on-disk usage of app storage locations and reports each in megabytes under a fixed
 * label. Path suppliers are lambdas, so each snapshot re-reads the current paths. Files count by
 * byte size and directories by the recursive sum of their entries. A path that is missing or
 * cannot be listed counts as zero instead of failing.
 */
package com.ft.app.data.diagnostics

import okio.FileSystem
import okio.IOException
import okio.Path
import okio.Path.Companion.toPath

class StorageDiagnosticsImpl(
    private val kmpContentDir: () -> String,
    private val kmpDatabasePath: () -> String,
    private val platformPaths: () -> Map<String, String>,
    private val fileSystem: FileSystem = systemFileSystem(),
) : StorageDiagnostics {
    private companion object {
        const val BYTES_IN_MEGABYTE = 1024.0 * 1024.0
    }

    /**
     * Adapts StorageDiagnosticsPaths by wrapping each of its computed properties in a lambda.
     */
    constructor(
        paths: StorageDiagnosticsPaths,
        fileSystem: FileSystem = systemFileSystem(),
    ) : this(
        kmpContentDir = { paths.kmpContentDir },
        kmpDatabasePath = { paths.kmpDatabasePath },
        platformPaths = { paths.platformPaths },
        fileSystem = fileSystem,
    )

    @Throws(IOException::class)
    override fun snapshot(): Map<String, Double> =
        buildMap {
            put("appKmpContentMb", sizeInMb(kmpContentDir()))
            // The database is measured together with its companion files, so data still held in
            // the write-ahead log is counted.
            put("appKmpDatabaseMb", sqliteFamilySizeInMb(kmpDatabasePath()))
            // Platform entries are added after the two fixed keys, so a platform key with the same
            // name would replace that value.
            platformPaths().forEach { (key, value) ->
                put(key, sizeInMb(value))
            }
        }

    @Throws(IOException::class)
    private fun sizeInMb(path: String): Double = path.toPath().sizeInBytes().toMegabytes()

    @Throws(IOException::class)
    private fun sqliteFamilySizeInMb(path: String): Double =
        sqliteFamilyPaths(path).sumOf { filePath -> filePath.sizeInBytes() }.toMegabytes()

    // The database file plus its SQLite companion files (WAL, shared memory, rollback journal).
    private fun sqliteFamilyPaths(path: String): List<Path> =
        listOf(path, "$path-wal", "$path-shm", "$path-journal").map { it.toPath() }

    @Throws(IOException::class)
    private fun Path.sizeInBytes(): Long {
        // A missing file yields 0. For a database without a "-wal" file, that file simply adds
        // nothing.
        val metadata = fileSystem.metadataOrNull(this) ?: return 0L
        if (metadata.isDirectory) {
            return listOrNull(fileSystem, this).orEmpty().sumOf { entry -> entry.sizeInBytes() }
        }
        // When metadata has no size and is not a directory, the code tries listing the path, and
        // an empty or failed listing gives 0.
        metadata.size?.let { size -> return size }
        return listOrNull(fileSystem, this).orEmpty().sumOf { entry -> entry.sizeInBytes() }
    }

    private fun listOrNull(fileSystem: FileSystem, path: Path): List<Path>? =
        runCatching { fileSystem.list(path) }.getOrNull()

    /**
     * Divides bytes by 1,048,576. For example, 1,572,864 bytes gives 1.5.
     */
    private fun Long.toMegabytes(): Double = this / BYTES_IN_MEGABYTE
}

internal fun kmpContentDir(filesDir: String): String = "$filesDir/content"

internal fun kmpDatabasePath(directory: String): String = "$directory/app.db"
