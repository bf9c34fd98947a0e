/*
 * Implements device file storage on an Okio FileSystem, and runs the suspend operations on the
 * injected coroutine context, which defaults to IO. Reads return null for a missing file, and
 * stores move a temporary file into place. Most failures are logged and rethrown as
 * FileSystemException, while coroutine cancellation propagates unchanged. reset returns before its
 * deletion finishes.
 */
package com.ft.app.data.local.filesystem

import com.ft.app.exception.FileSystemException

import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

class FileSystemManagerImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : FileSystemManager {

    @Throws(FileSystemException::class)
    override suspend fun retrieveFile(filepath: String) = withContext(coroutineContext) {
        try {
            // use closes the buffered source even when reading throws.
            fileSystem.source(filepath.toPath()).buffer().use {
                it.readByteArray()
            }
        } catch (_: FileNotFoundException) {
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.e(e) { "Failed to retrieve \"$filepath\"" }
            throw FileSystemException(e)
        }
    }

    @Throws(FileSystemException::class)
    override suspend fun storeFile(filepath: String, tempPath: String): Int = withContext(coroutineContext) {
        // The parent directory is the text before the last '/'; for example, "a/b/c.bin" gives
        // "a/b".
        fileSystem.createDirectories(filepath.substringBeforeLast('/').toPath())
        val from = tempPath.toPath()
        val to = filepath.toPath()
        try {
            // If the atomic move fails, the fallback copies the bytes and then deletes the
            // temporary file. The result is the stored size narrowed to Int.
            fileSystem.atomicMove(from, to)
            fileSystem.metadata(to).size!!
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            fileSystem.source(from).buffer().use { source ->
                fileSystem.sink(to).buffer().use { sink ->
                    sink.writeAll(source)
                }
            }
            // The temporary file is deleted only after the copy completes.
            fileSystem.delete(from)
            fileSystem.metadata(to).size!!
        }.toInt()
    }

    @Throws(FileSystemException::class)
    override suspend fun deleteFile(filepath: String) = withContext(coroutineContext) {
        try {
            fileSystem.delete(filepath.toPath())
        } catch (e: Throwable) {
            // Cancellation is rethrown before logging, so a cancelled caller is not reported as a
            // delete failure.
            if (e is CancellationException) {
                throw e
            }
            logger.e(e) { "Failed to delete \"$filepath\"" }
            throw FileSystemException(e)
        }
    }

    override fun reset(path: String) {
        // Launched in a new scope that is not tied to the caller, so this returns immediately and
        // the caller cannot await the deletion.
        CoroutineScope(coroutineContext).launch {
            fileSystem.deleteRecursively(path.toPath())
        }
    }

    @Throws(FileSystemException::class)
    override fun fileExists(filepath: String): Boolean = try {
        fileSystem.exists(filepath.toPath())
    } catch (e: Throwable) {
        logger.e(e) { "Failed to check existence of \"$filepath\"" }
        throw FileSystemException(e)
    }


    override fun getNumberOfFilesInDirectory(contentDir: String): Int {
        return try {
            val directory = contentDir.toPath()
            fileSystem.list(directory).size

        } catch (e: Throwable) {
            logger.e(e) { "Failed to get number of files in directory \"$contentDir\"" }
            0
        }

    }
}
