package com.ft.news.domain.sync

import android.content.SyncResult

import com.ft.news.domain.network.DownloadException
import com.ft.news.domain.structure.InvalidStructureException
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.structure.StructureParametersNotSetException
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.disc.DiscAccessException
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.utils.Log
import com.google.common.base.Preconditions

import java.io.IOException
import java.util.concurrent.TimeoutException

import javax.inject.Inject

import org.json.JSONException

/**
 * Manages the edition download logic
 */
@AppScope
class EditionSyncer @Inject constructor(
    structureManager: StructureManager
) {
    private val mStructureManager: StructureManager = Preconditions.checkNotNull(structureManager)

    /**
     * @param syncResult The passed sync result, its stats are updated
     * @return True if updated successfully and the new edition can be downloaded
     */
    @Throws(CancelledException::class)
    fun syncEdition(syncResult: SyncResult, manual: Boolean): Boolean {
        // (re) Download and remember the new structure
        try {
            // Try to download the new structure
            mStructureManager.updateStructureFromNetworkOrThrowBlocking(manual)

            // Counted only once the download returns without throwing; success also needs the
            // structure on disc afterwards.
            syncResult.stats.numUpdates++

            return mStructureManager.isStructureAvailableOnDisc()
        } catch (dEx: DownloadException) {
            Log.e(TAG) { "Network error!" }
            if (checkForAnyNetworkError(dEx)) {
                // This is a network error
                syncResult.stats.numIoExceptions++
            } else {
                // Non-network download failures are counted only when the nested cause is a
                // JSONException (the converter's parse error); other causes leave the stats unchanged.
                val cause = dEx.cause
                if (cause?.cause is JSONException) {
                    syncResult.stats.numParseExceptions++
                }
            }
        } catch (ioEx: DiscAccessException) {
            syncResult.stats.numIoExceptions++
            Log.e(TAG) { "Disc error!" }
        } catch (psEx: InvalidStructureException) {
            Log.e(TAG) { "Invalid structure (but valid JSON) returned from server" }
            syncResult.stats.numParseExceptions++
        } catch (psEx: StructureParametersNotSetException) {
            Log.e(TAG) { "Structure parameters not set" }
            syncResult.stats.numParseExceptions++
        }

        // Every caught failure returns false; CancelledException is not caught and reaches the
        // caller.
        return false
    }

    /**
     * StructureDownloader wraps connection failures, timeouts and HTTP error codes as an
     * IOException, one level down.
     */
    private fun checkForAnyNetworkError(downloadException: DownloadException): Boolean {
        return downloadException.cause is IOException ||
                downloadException.cause is TimeoutException
    }

    companion object {
        private const val TAG = "EditionSyncer"
    }
}
