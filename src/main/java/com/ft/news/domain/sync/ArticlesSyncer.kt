/*
 * Downloads article JSON for a sync and stores it through the content repo, then reports counts
 * and timings into the caller's event map. A full sync builds the download list from the saved
 * structure, clipped and recently pushed articles, and prunes old and already stored articles.
 * Both entry points launch one coroutine per article and then block, polling a shared
 * AtomicInteger until every coroutine has reported. Byte and failure totals are instance fields
 * written from those coroutines, so each entry point resets them before launching and reads them
 * only after the wait returns.
 */
package com.ft.news.domain.sync

import android.content.SyncResult
import android.os.SystemClock

import com.android.volley.TimeoutError
import com.ft.news.data.api.AppApiService
import com.ft.news.data.api.ArticleVersionUpgradeHelper
import com.ft.news.data.api.ContentRepo
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.domain.clippings.ClippingsManager
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isArticleContentTreeRolloutEnabled
import com.ft.news.domain.policyengine.isArticleUseContentTreeEnabled
import com.ft.news.domain.policyengine.isTestArticleContentEnabled
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.disc.DiscAccessException
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import com.ft.news.shared.utils.Log

import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * App-scoped, so one instance and one set of counters serve every sync; overlapping calls would
 * share the totals.
 */
@AppScope
class ArticlesSyncer @Inject constructor(
    private val structureManager: StructureManager,
    private val clippingsManager: ClippingsManager,
    private val pushedContentHistoryHelper: PushedContentHistoryHelper,
    private val contentRepo: ContentRepo,
    private val appApiService: AppApiService,
    private val articleVersionUpgradeHelper: ArticleVersionUpgradeHelper,
    private val policyEngineHelper: PolicyEngineHelper,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {
    /**
     * Written by each response handler as completed/total, taken before that response is counted.
     */
    private var articleDownloadedPercentage = 0f
    /**
     * Guarded by the class lock in incrementTotalTransferredBytes, because coroutines on the IO
     * dispatcher add to it in parallel.
     */
    private var totalTransferredBytes: Long = 0
    /**
     * Counts non-OK responses, disc write failures and thrown errors, under the same class lock as
     * the byte total.
     */
    private var failedFetchesCount = 0

    /**
     * Runs on the caller's thread and blocks until all article downloads report; it throws
     * CancelledException if cancelled before fetching or while waiting.
     */
    @Throws(CancelledException::class)
    fun syncArticles(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean {
        ensureNotCancelled(cancelled)

        val startTime = SystemClock.elapsedRealtime()
        // Reset before any coroutine is launched so the totals cover only this sync.
        failedFetchesCount = 0
        totalTransferredBytes = 0

        // With no saved structure, error() throws IllegalStateException and nothing is downloaded.
        val structure = structureManager.savedStructureOrNull ?: error("Required value was null.")
        val articlesToDownload = identifyArticlesInCurrentEdition(structure)
        // Taken before clippings and pushed articles are added, so it counts only the edition's
        // own articles.
        val articlesInEdition = articlesToDownload.size
        addClippedArticles(articlesToDownload, clippingsManager)
        addRecentlyPushedArticles(articlesToDownload, pushedContentHistoryHelper)
        // Old articles are deleted while clippings and pushed articles are still in the map, which
        // keeps them from being pruned.
        val deletedArticlesCount =
            removeOldArticlesFromDisk(articlesToDownload, contentRepo)
        // After this the map holds only articles not yet on disk, so its size is what gets
        // fetched.
        removeExistingArticlesFromDownloadList(articlesToDownload, contentRepo)
        val articlesToFetch = articlesToDownload.size
        ensureNotCancelled(cancelled)
        val processedArticlesCount = AtomicInteger(0)
        // Returns as soon as the coroutines are launched; the wait below is what makes the
        // counters final.
        downloadArticles(articlesToDownload, syncResult, processedArticlesCount)
        waitBatchedToComplete(articlesToDownload.size, processedArticlesCount, cancelled)

        syncEventParams["articles-duration"] =
            "${SystemClock.elapsedRealtime() - startTime}"
        syncEventParams["articles-in-edition"] =
            "$articlesInEdition"
        syncEventParams["articles-to-fetch"] =
            "$articlesToFetch"
        syncEventParams["articles-total-bytes-transferred"] =
            "$totalTransferredBytes"
        // Fetches minus failures, for example 10 to fetch with 2 failed gives 8 inserts.
        syncEventParams["articles-inserts"] =
            "${articlesToFetch - failedFetchesCount}"
        syncEventParams["articles-deletions"] = "$deletedArticlesCount"
        syncEventParams["articles-errors"] = "$failedFetchesCount"
        // Integer division, so 3000 bytes reports 2 KB.
        syncEventParams["articles-size-kb"] = "${totalTransferredBytes / 1024}"

        return true
    }

    /**
     * Downloads one article by id, skipping the structure, clipping and deletion steps, and blocks
     * until it reports.
     */
    @Throws(CancelledException::class)
    fun syncArticle(
        id: String,
        lastUpdated: Long,
        cacheKey: String,
        cancelled: MutableBoolean,
        syncEventParams: MutableMap<String, Any>
    ) {
        val startTime = SystemClock.elapsedRealtime()

        val articlesToDownload: MutableMap<String, Article> = HashMap()
        // Only the exact cache key "frozen" marks the article frozen; any other value fetches it
        // normally.
        articlesToDownload[id] = Article(id, lastUpdated, "frozen" == cacheKey)
        val processedArticlesCount = AtomicInteger(0)
        failedFetchesCount = 0
        totalTransferredBytes = 0
        // A throwaway SyncResult, since no caller needs its stats here.
        downloadArticles(articlesToDownload, SyncResult(), processedArticlesCount)
        waitBatchedToComplete(articlesToDownload.size, processedArticlesCount, cancelled)

        syncEventParams["articles-duration"] =
            "${SystemClock.elapsedRealtime() - startTime}"
        syncEventParams["articles-in-edition"] = "1"
        syncEventParams["articles-to-fetch"] = "1"
        syncEventParams["articles-total-bytes-transferred"] = "$totalTransferredBytes"
        // Either 1 or 0, because a single article can fail at most once.
        syncEventParams["articles-inserts"] = "${1 - failedFetchesCount}"
        syncEventParams["articles-deletions"] = "0"
        syncEventParams["articles-errors"] = "$failedFetchesCount"
        syncEventParams["articles-size-kb"] = "${totalTransferredBytes / 1024}"
    }

    @Throws(CancelledException::class)
    private fun ensureNotCancelled(cancelled: MutableBoolean) {
        if (cancelled.value) {
            throw CancelledException("Sync cancelled")
        }
    }

    /**
     * Launches one coroutine per article and returns without waiting; every path ends in exactly
     * one postEveryResponse call, which is what the wait loop counts.
     */
    @Throws(CancelledException::class)
    private fun downloadArticles(
        articlesToDownload: Map<String, Article>,
        syncResult: SyncResult,
        processedArticlesCount: AtomicInteger
    ) {
        // Read once so every article in the batch uses the same endpoint and version.
        val suggestedDownloadVersion = articleVersionUpgradeHelper.suggestedDownloadVersion

        val batchCount = articlesToDownload.size

        for (article in articlesToDownload.values) {
            when {
                // Versions from 100 up select the content pipeline endpoint with the offset
                // removed, for example 103 requests version 3.
                suggestedDownloadVersion >= 100 ->
                    scope.launch(dispatcher) {
                        try {
                            // A post count is sent only when both liveblog policies are on,
                            // defaulting to 50; otherwise null is passed.
                            val liveblog = if (policyEngineHelper.getPolicy("liveblogsse", false) && policyEngineHelper.getPolicy("livebloginfinitescroll", false)) {
                                policyEngineHelper.getPolicy("livebloginfinitescrollquantity", 50)
                            } else null

                            val response = appApiService.getContentPipelineArticle(
                                version = suggestedDownloadVersion - 100,
                                uuid = article.id,
                                useVanities = false,
                                liveBlogPostCount = liveblog,
                                testContent = policyEngineHelper.isTestArticleContentEnabled(),
                                articleUseContentTree = policyEngineHelper.isArticleUseContentTreeEnabled() ||
                                        policyEngineHelper.isArticleContentTreeRolloutEnabled()
                            )

                            handleArticleResponse(
                                response,
                                syncResult,
                                processedArticlesCount,
                                batchCount
                            )
                        } catch (t: Throwable) {
                            onFailure(t, syncResult, processedArticlesCount, batchCount)
                        }
                    }
                // Versions 6 to 99 use the single-article endpoint, with the frozen flag as cache
                // key and the update time sent along.
                suggestedDownloadVersion >= 6 ->
                    scope.launch(dispatcher) {
                        try {
                            val response = appApiService.getArticle(
                                v = suggestedDownloadVersion,
                                uuid = article.id,
                                cachekey = if (article.frozen) "frozen" else null,
                                iframes = "true",
                                updated = article.updateTime
                            )

                            handleArticleResponse(
                                response,
                                syncResult,
                                processedArticlesCount,
                                batchCount
                            )
                        } catch (t: Throwable) {
                            onFailure(t, syncResult, processedArticlesCount, batchCount)
                        }
                    }
                else ->
                    scope.launch(dispatcher) {
                        try {
                            // Versions below 6 use the batch endpoint with a single encoded id per
                            // call.
                            val articleIdsPrefix = if (article.frozen) ";c:frozen" else ""
                            // Builds one encoded id. For example, frozen id a1 updated at 500
                            // gives "a1;c:frozen;cb:500".
                            val articleIds =
                                article.id + articleIdsPrefix + ";cb:" + article.updateTime
                            val response = appApiService.getArticles(suggestedDownloadVersion, arrayOf(articleIds))

                            handleArticlesResponse(
                                response,
                                syncResult,
                                processedArticlesCount,
                                batchCount
                            )
                        } catch (t: Throwable) {
                            onFailure(t, syncResult, processedArticlesCount, batchCount)
                        }
                    }
            }
        }

    }

    /**
     * Timeouts and IOExceptions count as IO errors; any other Throwable, including a null body
     * hitting !!, counts as a parse error.
     */
    internal fun onFailure(
        t: Throwable,
        syncResult: SyncResult,
        progressCount: AtomicInteger,
        totalCount: Int
    ) {
        incrementFailedFetchesCount()
        // SyncResult is shared by all coroutines, so its stats are changed only while holding its
        // monitor.
        if (t is TimeoutError || t is IOException) synchronized(syncResult) { syncResult.stats.numIoExceptions++ }
        else synchronized(syncResult) { syncResult.stats.numParseExceptions++ }
        postEveryResponse(progressCount, totalCount)
    }

    /**
     * Handles the batch endpoint, which wraps the article in an array; only index 0 is read.
     */
    internal fun handleArticlesResponse(
        response: Response<JSONArray?>,
        syncResult: SyncResult,
        progressCount: AtomicInteger,
        totalCount: Int
    ) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            // A null body throws here, which the launching coroutine's catch passes to onFailure,
            // so progress is still counted once.
            val articlesJson = response.body()!!
            val articleJson = articlesJson.optJSONObject(0)
            // An OK response with no object at index 0 counts as neither an insert nor a failure.
            if (articleJson != null) {
                try {
                    val insertedBytes = contentRepo.insertArticle(articleJson)
                    synchronized(syncResult) { syncResult.stats.numInserts++ }
                    incrementTotalTransferredBytes(insertedBytes)
                } catch (e: DiscAccessException) {
                    incrementFailedFetchesCount()
                }
            }
        } else {
            synchronized(syncResult) { syncResult.stats.numIoExceptions++ }
            incrementFailedFetchesCount()
        }
        postEveryResponse(progressCount, totalCount)
    }

    /**
     * Same flow as handleArticlesResponse for endpoints returning one object; a null body is
     * skipped instead of throwing.
     */
    private fun handleArticleResponse(
        response: Response<JSONObject?>,
        syncResult: SyncResult,
        progressCount: AtomicInteger,
        totalCount: Int
    ) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            val articleJson = response.body()
            if (articleJson != null) {
                try {
                    val insertedBytes = contentRepo.insertArticle(articleJson)
                    synchronized(syncResult) { syncResult.stats.numInserts++ }
                    incrementTotalTransferredBytes(insertedBytes)
                } catch (e: DiscAccessException) {
                    incrementFailedFetchesCount()
                }
            }
        } else {
            synchronized(syncResult) { syncResult.stats.numIoExceptions++ }
            incrementFailedFetchesCount()
        }
        postEveryResponse(progressCount, totalCount)
    }
    private fun incrementTotalTransferredBytes(partialBytesCount: Int) {
        // The lock is the class object, shared with incrementFailedFetchesCount and with every
        // instance.
        synchronized(ArticlesSyncer::class.java) {
            totalTransferredBytes += partialBytesCount
        }
    }

    private fun incrementFailedFetchesCount() {
        synchronized(ArticlesSyncer::class.java) { failedFetchesCount++ }
    }

    /**
     * The ratio uses the count before this response, so the first of 4 responses stores 0.
     */
    private fun postEveryResponse(progressCount: AtomicInteger, totalCount: Int) {
        articleDownloadedPercentage = progressCount.get() / totalCount.toFloat()
        // This increment is the signal the wait loop polls for.
        progressCount.incrementAndGet()
    }

    /**
     * Polls every 2 seconds until the processed count equals the number launched; with zero
     * articles it returns at once.
     */
    @Throws(CancelledException::class)
    private fun waitBatchedToComplete(
        articlesToDownloadCount: Int,
        processedImages: AtomicInteger,
        cancelled: MutableBoolean
    ) {
        while (articlesToDownloadCount != processedImages.get()) {
            // Checked before each sleep, so a cancellation is noticed within about 2 seconds.
            ensureNotCancelled(cancelled)
            SystemClock.sleep(2_000)
            Log.v("ImagesSyncer") { "downloading articles... progress: ($processedImages/$articlesToDownloadCount)" }
        }
    }
}
