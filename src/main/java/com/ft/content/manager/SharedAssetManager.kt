/*
 * Contract for syncing shared assets for a structure version; parameters and expiry default to
 * empty and null.
 */
package com.ft.content.manager

import com.ft.content.model.ContentSyncResult

interface SharedAssetManager {
    suspend fun syncAssets(
        structureVersion: Int,
        structureParameters: Map<String, String> = emptyMap(),
        expiresAt: Long? = null
    ): ContentSyncResult
}
