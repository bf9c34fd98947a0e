/*
 * Passes asset sync requests for a scope and URL list to a lazily injected sync manager.
 */
package com.ft.app.content

import com.ft.app.di.DI
import org.koin.core.component.inject

object ContentSyncer {

    private val syncManager: SyncManager by DI.inject()

    suspend fun syncAssets(scope: String, urls: List<String>): ContentSyncResult {
        return syncManager.syncAssets(scope, urls)
    }
}
