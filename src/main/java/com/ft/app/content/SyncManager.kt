/*
 * Declares syncing a scope's asset URLs and reports the outcome as counts.
 */
package com.ft.app.content

interface SyncManager {

    suspend fun syncAssets(scope: String, urls: List<String>): ContentSyncResult
}
