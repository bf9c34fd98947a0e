/*
 * Contract for syncing a scoped list of asset URLs and for reading one asset's bytes.
 */
package com.ft.content.manager

import com.ft.app.exception.FileSystemException
import com.ft.app.exception.NetworkException
import com.ft.app.exception.StorageException
import com.ft.content.model.ContentSyncResult
import kotlin.coroutines.cancellation.CancellationException

interface ContentManager {
    /**
     * The return type allows only Success, so a failed sync must surface as an exception.
     */
    suspend fun syncAssets(
        scope: String,
        urls: List<String>,
        expiresAt: Long?
    ): ContentSyncResult.Success

    /**
     * Declares the thrown exceptions for Java callers; a normal miss comes back as null instead.
     */
    @Throws(
        StorageException::class,
        NetworkException::class,
        FileSystemException::class,
        CancellationException::class
    )
    suspend fun getAsset(url: String): ByteArray?
}
