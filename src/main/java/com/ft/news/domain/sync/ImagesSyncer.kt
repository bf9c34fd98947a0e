/*
 * Downloads the images listed in the saved structure and stores each one as a base64 data URI
 * through ContentRepo. syncImages builds the wanted map from the two structure lists, keyed by
 * file name. removeImagesAlreadyOnDiskAndTrimDownloads then deletes stale images and drops those
 * already stored. One coroutine is launched per remaining image, with at most 20 downloading at
 * once. Each coroutine ends in getRawImage or, through the exception handler, onFailure, and both
 * bump the shared processedImages counter. The calling thread polls that counter until it reaches
 * the image count, then writes timing, memory and byte figures into syncEventParams.
 */
package com.ft.news.domain.sync

import android.content.Context
import android.content.SyncResult
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import com.android.volley.TimeoutError
import com.ft.app.SharedModule
import com.ft.news.data.api.ContentRepo
import com.ft.news.data.api.ImageService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.domain.sync.SyncSettingsHelper
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.disc.DiscAccessException
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import com.ft.news.shared.utils.Log
import com.ft.news.util.extensions.stopAndGetMemoryPeak
import com.google.common.io.ByteStreams
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Small utils for the images sync class
 */
private const val LOG_TAG = "ImagesSyncer"

/**
 * Cancellation is checked only at these calls: syncImages makes one between its stages and the
 * wait loop makes one on every poll. A set flag surfaces as CancelledException at the next check,
 * and downloads already launched are not stopped by it.
 */
@Throws(CancelledException::class)
fun ensureNotCancelled(cancelled: MutableBoolean) {
    if (cancelled.value) {
        throw CancelledException("Sync cancelled")
    }
}

@AppScope
class ImagesSyncer @Inject constructor(
    private val structureManager: StructureManager,
    private val contentRepo: ContentRepo,
    private val context: Context,
    private val syncSettingsHelper: SyncSettingsHelper,
    private val imageService: ImageService,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /* Params for Sync event reporting */
    private var failedFetchesCount = 0
    /**
     * These counters are shared by all download coroutines. syncImages zeroes them at the start of
     * each run, and they change only under the class-object lock in the increment helpers.
     */
    private var totalTransferredBytes = 0L
    private var imagesDownloadedPercentage = 0f
    private val displayMetrics: DisplayMetrics by lazy { context.resources.displayMetrics }
    /**
     * Density is capped at 3, so denser screens request the same pixel sizes as 3x ones. For
     * example, density 3.5 with a width of 1440 px gives cappedDensity 3 and displayWidth 480.
     */
    private val cappedDensity: Float by lazy { displayMetrics.density.coerceAtMost(3f) }
    /**
     * toInt truncates the capped density, so 2.75 becomes 2. This whole number is passed as the
     * dpi argument of every image request.
     */
    internal val dpi by lazy { cappedDensity.toInt() }
    internal val displayWidth by lazy {
        (displayMetrics.widthPixels / cappedDensity).toInt()
    }
    internal val displayHeight by lazy {
        (displayMetrics.heightPixels / cappedDensity).toInt()
    }

    /**
     * The map is built afresh on each read, so every access parses the saved structure again. The
     * V11 entries go in first, and a V12 entry with the same key replaces one of them.
     */
    internal val imagesToDownloadAllVersions: MutableMap<String, Image>
        get() {
            val result: MutableMap<String, Image> = object : HashMap<String, Image>() {
                init {
                    putAll(imagesToDownloadV11)
                    putAll(imagesToDownloadV12)
                }
            }
            return result
        }

    /**
     * Only image_fetch_list entries of type methode are kept; any other type is logged and
     * skipped. The check throws IllegalStateException when w is missing (jsonToImage makes it -1)
     * or is not positive.
     */
    private val imagesToDownloadV11: Map<String, Image>
        get() {
            val images: MutableMap<String, Image> = HashMap()
            val imageFetchList = extractImageFetchList()

            for (i in 0 until imageFetchList.length()) {
                val json: JSONObject = imageFetchList.optJSONObject(i)
                val image = jsonToImage(json)
                if ("methode" == image.type) {
                    check(image.type != null && !TextUtils.isEmpty(image.type))
                    check(image.w!! > 0)
                    // The key and file name are built from the id before the ftcms: prefix is
                    // added for the request. The map holds this same object, so the later changes
                    // are visible through it.
                    val imageKey = getWebAppId(image)
                    images[imageKey] = image
                    image.id = "ftcms:" + image.id
                    image.fileName = imageKey
                } else {
                    Log.w("ImagesSyncer") { "Skipping image id:" + image.id + " of type: " + image.type }
                }
            }
            return images
        }

    /**
     * simple_image_fetch_list is an object keyed by image id. An entry with a size gives one
     * download sized for this screen. An entry flagged isTeaser gives an extra teaser download
     * from a fresh Image, so one id can produce two map entries. An entry whose value is not an
     * object is dropped by the empty JSONException catch.
     */
    private val imagesToDownloadV12: Map<String, Image>
        get() {
            val simpleImagesFetchList = extractSimpleImageFetchList()
            val images = HashMap<String, Image>()
            for (imageId in simpleImagesFetchList.keys()) {
                try {
                    val imageJson = simpleImagesFetchList.getJSONObject(imageId)
                    var image = jsonToImage(imageJson)

                    if (image.size.isEmpty()) {
                        Log.w("ImagesSyncer") { "Image ${imageId} has no size" }
                    } else {
                        image.id = imageId
                        // The width comes from the size name and the screen, not from the JSON w;
                        // for example, size wide on an 800 by 1280 screen gives 1280.
                        image.w = getImageWidth(image.size, displayWidth, displayHeight)
                        image.type = "url"
                        val fileName = getWebAppId(image)
                        image.fileName = fileName
                        images[fileName] = image
                    }

                    if (imageJson.optBoolean("isTeaser", false)) {
                        image = jsonToImage(imageJson)
                        image.id = imageId
                        image.w = getImageWidth("teaser", displayWidth, displayHeight)
                        image.type = "url"
                        val fileName = getTeaserWebAppId(image)
                        image.fileName = fileName
                        images[fileName] = image
                    }
                } catch (ignored: JSONException) {
                }
            }
            return images
        }

    /* This implementation limits the number of concurrent image fetches to 20 */
    @Throws(CancelledException::class)
    fun syncImages(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>,
    ): Boolean {
        // Returns false without touching the stats when image download is turned off. It returns
        // true only after every image handed to the coroutines has been processed.
        if (!syncSettingsHelper.shouldDownloadImages) {
            return false;
        }

        ensureNotCancelled(cancelled)

        val startTime = SystemClock.elapsedRealtime();
        val memoryMonitor = SharedModule.memoryMonitor
        memoryMonitor.start()

        /* Resetting the Sync event params on every invoke, so they are current with the Sync processes  */
        failedFetchesCount = 0
        totalTransferredBytes = 0

        // The order matters: the full count is taken before trimming, so image-in-edition covers
        // the whole edition. nImagesToFetch is taken only after the images already stored are
        // removed.
        val imagesToDownload: MutableMap<String, Image> = imagesToDownloadAllVersions
        val nImagesOfEdition = imagesToDownload.size
        ensureNotCancelled(cancelled)
        val nImagesRemoved = removeImagesAlreadyOnDiskAndTrimDownloads(contentRepo,
            imagesToDownload)
        val nImagesToFetch = imagesToDownload.size
        ensureNotCancelled(cancelled)

        val processedImages = AtomicInteger(0)
        // This call returns at once; the downloads go on in the IO dispatcher while this thread
        // moves on to the wait loop.
        enqueueRequests(imagesToDownload, syncType, syncResult, processedImages)

        ensureNotCancelled(cancelled)
        // Blocks this thread until every image has reported. With nothing to fetch, the loop exits
        // at once.
        waitBatchedToComplete(imagesToDownload.size, processedImages, cancelled)

        val endTime = SystemClock.elapsedRealtime()

        syncEventParams["memory-usage-peak-mb"] = memoryMonitor.stopAndGetMemoryPeak()
        syncEventParams["image-duration"] = (endTime - startTime).toString()
        syncEventParams["image-in-edition"] = nImagesOfEdition.toString()
        syncEventParams["image-to-fetch"] = nImagesToFetch.toString()
        syncEventParams["image-fetches-failed"] = failedFetchesCount.toString()
        syncEventParams["image-total-bytes-transferred"] = totalTransferredBytes.toString()
        // Inserts are worked out rather than counted: 50 to fetch with 3 failures reports 47. The
        // kilobyte figure uses integer division, so 1536 bytes reports 1.
        syncEventParams["image-inserts"] = (nImagesToFetch - failedFetchesCount).toString()
        syncEventParams["image-deletions"] = nImagesRemoved.toString()
        syncEventParams["image-errors"] = failedFetchesCount.toString()
        syncEventParams["image-size-kb"] = (totalTransferredBytes / 1024).toString()

        Log.v("ImagesSyncer") { "finished processing image - syncResult: $syncResult" }
        return true
    }

    /**
     * Missing fields become empty strings and a missing w becomes -1. fileName starts as the raw
     * id, and callers replace it.
     */
    internal fun jsonToImage(json: JSONObject): Image {
            val id = json.optString("id")
            val type = json.optString("type")
            val size = json.optString("size")
            val w = json.optInt("w", -1)
            val originalId = json.optString("id")

        val image: Image = Image(id, type, size, w, originalId)
        return image
    }

    private fun extractImageFetchList(): JSONArray {
        val savedStructureJson: JSONObject? = structureManager.savedStructureOrNull
        // A structure without "image_fetch_list" has no images in that list.
        return savedStructureJson?.optJSONArray("image_fetch_list") ?: JSONArray()
    }

    private fun extractSimpleImageFetchList(): JSONObject {
        val savedStructureJson = structureManager.savedStructureOrNull
        if (savedStructureJson != null) {
            val simpleImageFetchLis = savedStructureJson.optJSONObject("simple_image_fetch_list")
            if (simpleImageFetchLis != null) {
                return simpleImageFetchLis
            }
        }
        return JSONObject()
    }

    private fun enqueueRequests(
        imagesToDownload: MutableMap<String, Image>,
        syncType: String,
        syncResult: SyncResult,
        processedImages: AtomicInteger,
    ) {
        // Exceptions that escape a download coroutine, such as a failing imageService call, are
        // passed to onFailure. Those images are still counted in processedImages, so the wait loop
        // can finish.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                onFailure(exception, syncResult, processedImages, imagesToDownload.size)
            }
        }

        // Number of parallel coroutine fetches
        val semaphore = Semaphore(20)

        for (image in imagesToDownload.values) {
            // id and w are read before the coroutine starts, so each launch captures the values
            // for its own image.
            val id = image.id
            val w = image.w

            scope.launch(ioDispatcher + exceptionHandler) {
                semaphore.acquire()

                try {
                    // Manual syncs use the plain call and all others use the variant with a
                    // timeout. Both pass null as the third argument, along with the capped dpi.
                    val downloadRawImageCall = if (SyncType.fromValue(syncType).isManual) {
                        imageService.getRawImage(id, w, null, dpi)
                    } else {
                        imageService.getRawImageWithTimeout(id, w, null, dpi)
                    }

                    getRawImage(
                        response = downloadRawImageCall,
                        fileName = image.fileName,
                        contentRepo = contentRepo,
                        syncResult = syncResult,
                        processedImages = processedImages,
                        size = imagesToDownload.size
                    )
                } finally {
                    // The permit is released in finally, so a download that throws still frees its
                    // slot for the coroutines waiting on the semaphore.
                    semaphore.release()
                }
            }
        }
    }

    /**
     * Timeouts and IO errors count as IO exceptions (SocketTimeoutException is itself an
     * IOException), and anything else counts as a parse exception. In every case the image counts
     * as both failed and processed.
     */
    private fun onFailure(t: Throwable, syncResult: SyncResult, processedImages: AtomicInteger, size: Int) {
        incrementFailedFetchesCount()
        if (t is SocketTimeoutException || t is TimeoutError || t is IOException) {
            // SyncResult stats are shared by up to 20 coroutines running at once, so each update
            // locks on the SyncResult.
            synchronized(syncResult) { syncResult.stats.numIoExceptions++ }
        } else {
            synchronized(syncResult) { syncResult.stats.numParseExceptions++ }
        }
        postEveryResponse(processedImages, size)
    }

    /**
     * Reads the whole body into memory, then stores it under fileName as a JSON object whose data
     * field holds the data URI. A null response, body or stream counts as a parse exception and a
     * failed fetch, while disc and IO errors count only as failed. Bytes are added to the total
     * only when content was read, and the image is marked processed on every path that returns
     * normally.
     */
    private fun getRawImage(
        response: Response<ResponseBody>?,
        fileName: String,
        contentRepo: ContentRepo,
        syncResult: SyncResult,
        processedImages: AtomicInteger,
        size: Int
    ) {
        try {
            val json = JSONObject()
            var imageContent: ByteArray?

            val responseBody = response?.body()
            imageContent = responseBody?.byteStream()?.let { ByteStreams.toByteArray(it) }
            if (imageContent == null) {
                synchronized(syncResult) { syncResult.stats.numParseExceptions++ }
                incrementFailedFetchesCount()
            } else {
                try {
                    val mimeType = response?.headers()?.get("content-type")
                    json.put("data", constructDataURI(imageContent, mimeType))
                } catch (e: JSONException) {
                    // The JSONException is rethrown unchecked, so it leaves before
                    // postEveryResponse and reaches the coroutine's exception handler, which marks
                    // the image processed.
                    throw RuntimeException(e)
                }
                contentRepo.insertImage(fileName, json)
                synchronized(syncResult) { syncResult.stats.numInserts++ }
            }
            imageContent?.let { incrementTotalTransferredBytes(it.size.toLong()) }
        } catch (e: DiscAccessException) {
            incrementFailedFetchesCount()
        } catch (e: IOException) {
            incrementFailedFetchesCount()
        }

        postEveryResponse(processedImages, size)
    }

    private fun incrementTotalTransferredBytes(partialBytesCount: Long) {
        // Locking on the class object guards the counters across all instances as well as across
        // coroutines.
        synchronized(ImagesSyncer::class.java) {
            totalTransferredBytes += partialBytesCount
        }
    }

    private fun incrementFailedFetchesCount() {
        synchronized(ImagesSyncer::class.java) {
            failedFetchesCount++
        }
    }

    /**
     * The ratio uses the count from before this response, so with 10 images the tenth response
     * records 0.9. The increment is what waitBatchedToComplete watches.
     */
    private fun postEveryResponse(progressCount: AtomicInteger, totalCount: Int) {
        val currentCount = progressCount.get()
        imagesDownloadedPercentage = currentCount.toFloat() / totalCount
        progressCount.incrementAndGet()
    }

    /**
     * For image/jpeg this gives data:image/jpeg;base64, followed by unwrapped base64. With no
     * content-type header, the null type is appended as the text null.
     */
    fun constructDataURI(image: ByteArray, type: String?): String {
        val result = StringBuilder()
        result
            .append("data:")
            .append(type)
            .append(";base64,")
            .append(Base64.encodeToString(image, Base64.NO_WRAP))
        return result.toString()
    }

    @Throws(CancelledException::class)
    private fun waitBatchedToComplete(
        imagesToDownloadCount: Int,
        processedImages: AtomicInteger,
        cancelled: MutableBoolean,
    ) {
        // The loop polls every two seconds rather than waiting on the coroutines, so completion
        // can be noticed up to two seconds late. Cancellation is checked once per poll.
        while (imagesToDownloadCount != processedImages.get()) {
            ensureNotCancelled(cancelled)
            SystemClock.sleep(2000L)
            Log.v("ImagesSyncer") { "downloading images... progress: (" + processedImages.get() + "/" + imagesToDownloadCount + ")" }
        }
    }

}
