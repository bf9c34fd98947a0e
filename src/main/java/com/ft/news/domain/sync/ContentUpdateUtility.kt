package com.ft.news.domain.sync

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast

import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.Log

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Utility/helper class to allow for download content requests
 */
object ContentUpdateUtility {
    /**
     * Sends an update request to the sync adapter
     *
     * @param skipStructure If true we'll skip to update the cached structure on disc
     */
    @JvmStatic
    fun startUpdateAsync(
        context: Context,
        hostsManager: HostsManager,
        authenticationManager: AuthenticationManager,
        structureManager: StructureManager,
        syncType: SyncType,
        skipStructure: Boolean,
        @AppScope scope: CoroutineScope,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        @MainDispatcher mainDispatcher: CoroutineDispatcher
    ) {
        // Runs on the IO dispatcher because startUpdateSync throws when called on the UI thread.
        scope.launch(ioDispatcher) {
            startUpdateSync(
                context,
                hostsManager,
                authenticationManager,
                structureManager,
                syncType,
                skipStructure,
                scope,
                mainDispatcher
            )
        }
    }

    private var mLastUpdateRequest: Long = 0
    fun startUpdateSync(
        context: Context,
        hostsManager: HostsManager,
        authenticationManager: AuthenticationManager,
        structureManager: StructureManager,
        syncType: SyncType,
        skipStructure: Boolean,
        @AppScope scope: CoroutineScope,
        @MainDispatcher mainDispatcher: CoroutineDispatcher
    ) {
        // Callers must be off the UI thread; startUpdateAsync exists to satisfy this.
        ThreadingUtils.ensureNotOnUiThreadOrThrow()

        // Gather some more data
        val syncTypeIsManual = syncType.isManual
        val syncTypeIsWidget = syncType == SyncType.WIDGET

        // Manual requests always refresh the structure, so manual plus content-only is rejected.
        if (syncTypeIsManual && skipStructure) {
            throw IllegalArgumentException("We don't currently support manual update requests for content only")
        }

        // Ignore request if it's triggered under the update throttling time and is not a manual request
        if (SystemClock.elapsedRealtime() - mLastUpdateRequest < MIN_UPDATE_WAIT_TIME_MILLIS &&
            !syncTypeIsManual && !syncTypeIsWidget && !skipStructure
        ) {
            Log.w(TAG) { "Update request within the throttling time, ignoring it..." }
            return
        }

        // Only requests that pass the throttle reach here, including manual, widget and
        // content-only ones, so those also restart the window for automatic requests.
        mLastUpdateRequest = SystemClock.elapsedRealtime()

        // Check if any environment is set before requesting an update
        if (!hostsManager.isEnvironmentSet) {
            // Toasts must be shown on the main thread.
            scope.launch(mainDispatcher) {
                Toast.makeText(context, "Debug APK: pick a sandbox first!", Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }

        // Check if any endpoint set
        if (!hostsManager.isApiEndpointSet) {
            Log.w(TAG) { "Endpoint not set!" }
            return
        }

        // The structure is refreshed here when no copy is on disc or the request is manual or
        // widget; otherwise it is left to the sync adapter.
        val skipStructureUpdate = if (structureManager
            .isStructureAvailableOnDisc() && !syncTypeIsManual && !syncTypeIsWidget
        ) {
            true
        } else {
            structureManager.updateStructureFromNetworkAsync(syncTypeIsManual)
            false
        }

        // Extract the account
        val account = authenticationManager.currentAccount
        if (account != null) {
            // Set up the parameters
            val syncArguments = Bundle()
            // Widget requests get the same manual and expedited flags as user-initiated ones.
            syncArguments.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL,
                syncTypeIsManual || syncTypeIsWidget
            )
            syncArguments.putString("SyncType", syncType.value)
            syncArguments.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED,
                syncTypeIsManual || syncTypeIsWidget
            )
            // Set "articleOnly" if the structure is skipped or is already being updated separately
            syncArguments.putBoolean(
                SyncAdapter.SYNC_EXTRAS_ARTICLES_ONLY,
                skipStructure || !skipStructureUpdate
            )
            // Finally request the sync
            ContentResolver.requestSync(account, "com.ft.news.content.FtContentProvider", syncArguments)
        } else {
            // There's no account (yet), but still request this just in case.
            if (skipStructureUpdate) {
                // No sync is requested without an account, so the structure is refreshed here if
                // it was not already; either way it is requested once.
                structureManager.updateStructureFromNetworkAsync(syncTypeIsManual)
            }
        }
    }

    /**
     * 60 s, e.g. an automatic request 30 s after the last accepted one is dropped.
     */
    private const val MIN_UPDATE_WAIT_TIME_MILLIS = 60000L
    private const val TAG = "ContentUpdateUtility"
}
