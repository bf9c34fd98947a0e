/*
 * Fetches a structure JSON document by blocking the calling thread on the suspending API call.
 * Failures are mapped onto the two exceptions callers declare: cancellation and interruption
 * become CancelledException, and HTTP errors, empty bodies, I/O and runtime errors become
 * DownloadException.
 */
package com.ft.news.domain.structure

import com.ft.news.data.api.AppApiService
import com.ft.news.domain.network.DownloadException
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.misc.CancelledException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

@AppScope
class StructureDownloader @Inject constructor(
    private val appApiService: AppApiService,
) {
    @Throws(CancelledException::class, DownloadException::class)
    fun download(url: String): JSONObject {
        try {
            // runBlocking holds the caller's thread until the suspend call returns.
            val response = runBlocking {
                appApiService.getStructure(url)
            }
            if (!response.isSuccessful) {
                throw IOException("Structure request failed with HTTP ${response.code()}")
            }
            val body = response.body()
                ?: throw IOException("Structure response body is empty")
            return body
        } catch (error: CancellationException) {
            throw CancelledException(error)
        } catch (error: InterruptedException) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up can still see it.
            Thread.currentThread().interrupt()
            throw CancelledException(error)
        } catch (error: IOException) {
            throw DownloadException(error)
        } catch (error: RuntimeException) {
            throw DownloadException(error)
        }
    }
}
