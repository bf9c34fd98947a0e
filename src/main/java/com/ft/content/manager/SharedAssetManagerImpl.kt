/*
 * Fetches the shared asset list for the current screen size and density, then passes its URLs to
 * the content manager under a fixed scope. Any exception other than cancellation becomes a Failure
 * result, so callers get a value instead of a throw.
 */
package com.ft.content.manager

import com.ft.content.model.ContentSyncResult
import com.ft.content.repository.ContentRepository
import com.ft.content.utils.ScreenBounds
import java.util.concurrent.CancellationException

internal class SharedAssetManagerImpl(
    private val screenBounds: ScreenBounds,
    private val contentManager: ContentManager,
    private val contentRepository: ContentRepository,
) : SharedAssetManager {

    override suspend fun syncAssets(
        structureVersion: Int,
        structureParameters: Map<String, String>,
        expiresAt: Long?
    ): ContentSyncResult {
        return try {
            // toInt drops any fraction, so a dpr of 2.75 would be sent as 2.
            val sharedResources = contentRepository.getSharedAssetList(
                structureVersion = structureVersion,
                screenWidth = screenBounds.width.toInt(),
                screenHeight = screenBounds.height.toInt(),
                dpr = screenBounds.dpr.toInt(),
                structureParameters = structureParameters
            )
            val sharedPaths = sharedResources.map { it.url }

            contentManager.syncAssets(SCOPE, sharedPaths, expiresAt)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating instead of becoming a Failure;
            // on the JVM the coroutine CancellationException is this same type.
            throw e
        } catch (e: Exception) {
            ContentSyncResult.Failure(e)
        }
    }

    companion object {
        /**
         * Every shared sync is filed under this one scope label.
         */
        private const val SCOPE = "SHARED"
    }
}
