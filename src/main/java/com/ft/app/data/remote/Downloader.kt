/*
 * Downloads a URL with OkHttp into a new file under the app cache's tmpDownloads folder and
 * returns that file's path. The one suspend method moves to the IO dispatcher and runs the call
 * synchronously. It maps failing HTTP codes to NetworkException, streams the body to disk with
 * Okio, and deletes the partial file if anything fails. Errors leave the method as
 * NetworkException or StorageException. Nothing here deletes the file after a successful download.
 */
package com.ft.app.data.remote

import android.content.Context
import com.ft.app.exception.NetworkException
import com.ft.app.exception.StorageException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.FileSystem
import okio.buffer
import okio.Path.Companion.toOkioPath

class Downloader(
    private val context: Context,
    private val httpClient: OkHttpClient
) {

    private val fs: FileSystem = FileSystem.SYSTEM

    /**
     * execute() blocks the calling thread, which is why the whole body runs inside
     * withContext(Dispatchers.IO).
     */
    suspend fun downloadToTempFile(url: String): String = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url(url)
                .build()

            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful.not()) {
                    // Only the codes listed get specific types. For example, 503 is reported as
                    // NoInternet, and 401 becomes Unknown carrying the response message.
                    throw when (response.code) {
                        400 -> NetworkException.BadRequest
                        404 -> NetworkException.NotFound
                        406 -> NetworkException.NotAcceptable
                        408 -> NetworkException.Timeout
                        500 -> NetworkException.InternalServerError
                        503 -> NetworkException.NoInternet
                        else -> NetworkException.Unknown(Throwable(response.message))
                    }
                }

                val body = response.body ?: throw StorageException.ReadFailed

                val tempDir = File(context.cacheDir, "tmpDownloads")

                // mkdirs is tried only when the folder is missing; if it still cannot be created
                // the download stops before any file exists.
                if (!tempDir.exists() && !tempDir.mkdirs()) {
                    throw StorageException.TempDirCreationFailed
                }

                // createTempFile picks a unique dl_*.tmp name, so concurrent downloads in the same
                // folder do not overwrite each other.
                val tempFile = File.createTempFile("dl_", ".tmp", tempDir)

                try {
                    if (!tempFile.setReadable(true) || !tempFile.setWritable(true)) {
                        throw StorageException.TempFileCreationFailed
                    }

                    val okioPath = tempFile.toOkioPath()

                    body.source().use { source ->
                        fs.sink(okioPath).buffer().use { sink ->
                            sink.writeAll(source)
                            sink.flush()
                        }
                    }

                    return@withContext okioPath.toString()
                } catch (e: Throwable) {
                    // Removes the partly written file on any failure after it was created, then
                    // rethrows so the outer handlers classify the error.
                    tempFile.delete()
                    throw e
                }
            }
        } catch (e: StorageException) {
            // Exceptions that are already mapped pass through unchanged, so the generic branch
            // below cannot remap them.
            throw e
        } catch (e: NetworkException) {
            throw e
        } catch (e: Exception) {
            // Branch order matters. Message checks come first, so an IOException mentioning ENOSPC
            // becomes NoSpaceLeft rather than ReadFailed. The socket, protocol and file exceptions
            // are all IOException subclasses, so they must be tested before the IOException
            // branch.
            when {
                // Storage exceptions
                e.message?.contains("ENOSPC") == true -> {
                    throw StorageException.NoSpaceLeft
                }
                e.message?.contains("Permission denied") == true -> {
                    throw StorageException.PermissionDenied
                }
                e.message?.contains("Invalid path") == true -> {
                    throw StorageException.InvalidPath
                }
                // Network exceptions
                e is UnknownHostException -> {
                    throw NetworkException.NoInternet
                }
                e is SocketTimeoutException -> {
                    throw NetworkException.Timeout
                }
                e is ConnectException -> {
                    throw NetworkException.NoInternet
                }
                e is ProtocolException -> {
                    throw NetworkException.NotAcceptable
                }
                // Only a cleartext refusal maps to BadRequest; other UnknownServiceExceptions fall
                // through to the IOException branch and become ReadFailed.
                e is UnknownServiceException && e.message?.contains("CLEARTEXT", true) == true -> {
                    throw NetworkException.BadRequest
                }
                e is MalformedURLException -> {
                    throw NetworkException.BadRequest
                }
                e is SSLException -> {
                    throw NetworkException.NotAcceptable
                }
                // File exceptions
                e is FileNotFoundException -> {
                    throw StorageException.ReadFailed
                }
                e is CancellationException -> {
                    throw StorageException.Unknown(e)
                }
                e is IOException -> {
                    throw StorageException.ReadFailed
                }
                else -> {
                    throw StorageException.Unknown(e)
                }
            }
        }
    }
}
