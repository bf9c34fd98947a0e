/*
 * Serves single images and bulk image syncs through a shared content layer, blocking the calling
 * thread with runBlocking around coroutine work. getImage turns a JSON image description into an
 * image-service URL, fetches the bytes on the IO dispatcher and returns them as a data URI inside
 * a JSON object. syncImages builds URLs for every image the syncer wants, picks the asset endpoint
 * by a policy flag, and writes stats and the memory peak back through the caller's mutable map.
 * removeImages clears stored images by syncing an empty list under the same edition scope.
 */
package com.ft.news.domain.content.image

import android.content.SyncResult
import com.ft.app.SharedModule
import com.ft.content.model.ContentSyncResult
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isNewAssetsEndpointEnabled
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.Image
import com.ft.news.domain.sync.ImagesSyncer
import com.ft.news.domain.sync.getImageWidth
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import com.ft.news.shared.utils.Log
import com.ft.news.util.extensions.stopAndGetMemoryPeak
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

class KmpImageSource @Inject constructor(
    hostsManager: HostsManager,
    private val policyEngineHelper: PolicyEngineHelper,
    private val structureManager: StructureManager,
    private val imagesSyncer: ImagesSyncer
) : ImageSource {

    /**
     * The {id} and {params} placeholders are filled later by toUrl using plain string replacement.
     */
    private val imageServiceEndpoint =
        hostsManager.imageServiceUrl +
                "/__origami/service/image/v2/images/raw/{id}?source=app&fit=scale-down&{params}"

    override fun getImage(jsonObject: JSONObject): JSONObject? {
        return try {
            runBlocking {
                Log.i(LOG_TAG) { "Image requested on ${Thread.currentThread()} with $jsonObject" }
                val image = toImage(jsonObject)
                val url = toUrl(image)
                Log.d(LOG_TAG) { "Retrieving image by $url..." }
                // A null asset ends the runBlocking block early, so the caller gets null instead
                // of an object with no data.
                val bytes = withContext(Dispatchers.IO) {
                    SharedModule.contentManager.getAsset(url)
                } ?: return@runBlocking null
                val imageUri = imagesSyncer.constructDataURI(bytes, CONTENT_TYPE_IMAGE_JPEG)
                return@runBlocking JSONObject().apply {
                    put("data", imageUri)
                }
            }
        } catch (th: Throwable) {
            // Any throwable, including one from parsing the JSON, is logged and turned into a null
            // result.
            Log.e(LOG_TAG, { "Error on retrieving $jsonObject" }, th)
            null
        }
    }

    /**
     * A failed sync surfaces as CancelledException, while an IllegalStateException is read as a
     * sync already in progress and returns false instead.
     */
    @Throws(CancelledException::class)
    override fun syncImages(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean {
        return try {
            runBlocking {
                val memoryMonitor = SharedModule.memoryMonitor
                memoryMonitor.start()
                Log.i(LOG_TAG) { "Syncing images on ${Thread.currentThread()}..." }
                val images = imagesSyncer.imagesToDownloadAllVersions
                Log.d(LOG_TAG) { "Images requested=${images.size}" }
                val urls = toUrls(images)
                // Counts requested URLs, not completed downloads, because it is added before the
                // sync runs.
                syncResult.stats.numEntries += urls.size.toLong()
                when (val contentSyncResult = syncImages(urls)) {
                    is ContentSyncResult.Failure -> {
                        Log.e(LOG_TAG) { "Error syncing images: ${contentSyncResult.cause}" }
                        throw CancelledException(contentSyncResult.cause.message)
                    }

                    is ContentSyncResult.Success -> {
                        // The memory peak is read only on this success path, after start() at the
                        // top of the block.
                        val eventParams = contentSyncResult
                            .inflateSpoorEventParams(
                                "image",
                                EDITION_SCOPE,
                                mapOf("memory-usage-peak-mb" to memoryMonitor.stopAndGetMemoryPeak())
                            )
                        syncEventParams.putAll(eventParams)
                        true
                    }
                }
            }
        } catch (th: InterruptedException) {
            Log.e(LOG_TAG) { "Images syncing is interrupted" }
            // Interruption is rethrown as CancelledException so callers handle it like a cancelled
            // sync.
            throw CancelledException(th.message)
        } catch (th: IllegalStateException) {
            Log.e(LOG_TAG) { "Images syncing is already in progress" }
            false
        }
    }

    override fun removeImages() {
        try {
            runBlocking {
                // Syncing an empty list of assets clears the stored images
                val result = withContext(Dispatchers.IO) {
                    SharedModule.contentManager.syncAssets(EDITION_SCOPE, emptyList(), null)
                }
                Log.d(LOG_TAG) { result.toString() }
            }
        } catch (th: InterruptedException) {
            // Interruption is only logged here, and removal returns normally.
            Log.e(LOG_TAG) { "Images removal is interrupted" }
        }
    }

    private fun toImage(jsonObject: JSONObject): Image {
        val image = imagesSyncer.jsonToImage(jsonObject)
        // The width is recalculated from the image size and the display dimensions, replacing the
        // w parsed from the JSON.
        return image.copy(w = getImageWidth(image.size, imagesSyncer.displayWidth, imagesSyncer.displayHeight))
    }

    /**
     * For example, id "abc" with w 640 and dpi 2 gives
     * ".../images/raw/abc?source=app&fit=scale-down&width=640&dpr=2", and the id is inserted
     * without encoding.
     */
    private fun toUrl(image: Image): String {
        return imageServiceEndpoint
            .replace("{id}", image.id)
            .replace("{params}", "width=${image.w}&dpr=${imagesSyncer.dpi}")
    }

    private fun toUrls(images: MutableMap<String, Image>) = images.values.map { toUrl(it) }

    private suspend fun syncImages(urls: List<String>): ContentSyncResult = withContext(Dispatchers.IO) {
        // When the new endpoint is enabled, the built URLs are ignored and the shared asset
        // manager syncs from the structure version and parameters instead.
        if (policyEngineHelper.isNewAssetsEndpointEnabled()) {
            SharedModule.sharedAssetManager.syncAssets(structureManager.getVersion(), structureManager.getParameters())
        } else {
            SharedModule.contentManager.syncAssets(EDITION_SCOPE, urls, null)
        }
    }

    companion object {
        /**
         * Sync and removal share this scope, so removal clears what the legacy sync path stored.
         */
        private const val EDITION_SCOPE = "edition"
    }
}
