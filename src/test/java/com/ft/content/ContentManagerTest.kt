/*
 * Runs the shared content manager against a local MockWebServer to check when assets come from the
 * store and when they are fetched. The dispatcher answers each image path with that path as the
 * body, so a returned body names the URL that was fetched. Comparing the request count before and
 * after a lookup shows whether the network was used.
 */
package com.ft.content

import android.app.Application
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.app.sharedModuleContext
import com.ft.content.model.ContentSyncResult
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentManagerTest {

    private val server = MockWebServer()

    @Before
    fun serve() {
        // Starts the shared graph, if it is not already running, before any SharedModule call
        // below.
        sharedModuleContext()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // The listing response names one image on this same server, with version 7.
                request.path!!.startsWith("/offline/shared") -> MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("""{"assets":[{"type":"image","url":"${url("/img/shared.jpg")}"}],"version":7}""")
                request.path!!.startsWith("/img/") -> MockResponse().setBody(request.path!!)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    private fun url(path: String) = server.url(path).toString()

    private fun sync(scope: String, vararg urls: String, expiresAt: Long? = null) =
        runBlocking { SharedModule.contentManager.syncAssets(scope, urls.toList(), expiresAt) }.stats

    /** The number of requests the server has seen while getAsset ran, with the bytes it answered. */
    private fun getAsset(url: String): Pair<Int, String?> {
        val before = server.requestCount
        val bytes = runBlocking { SharedModule.contentManager.getAsset(url) }
        // The request-count difference comes first: 0 means the store answered and 1 means one
        // fetch. The body is null when getAsset returns no bytes.
        return server.requestCount - before to bytes?.decodeToString()
    }

    @Test
    fun assetsAreServedFromTheStoreOnceSyncedElseFetched() {
        val a = url("/img/a.jpg")
        val b = url("/img/b.jpg")
        assertEquals(1 to "/img/a.jpg", getAsset(a))

        val first = sync("edition", a, b, a)
        // The list has three entries, with a given twice. Only the two distinct URLs are fetched
        // and inserted, and nothing existed in the scope to delete.
        assertEquals(listOf(3, 2, 2, 0), listOf(first.totalEntries, first.entriesToFetch, first.numInserts, first.numDeletes))
        assertEquals(0 to "/img/a.jpg", getAsset(a))

        val second = sync("edition", b)
        // Syncing the scope with only b deletes a, which is no longer listed. The next lookup of a
        // goes to the network again, while b stays local.
        assertEquals(listOf(0, 1), listOf(second.numInserts, second.numDeletes))
        assertEquals(1 to "/img/a.jpg", getAsset(a))
        assertEquals(0 to "/img/b.jpg", getAsset(b))
    }

    @Test
    fun sharedAssetsAreListedByTheApiOfTheEnvironmentThenSynced() {
        SharedModule.environment = FTEnvironment.Development(url("/"), url("/app/"), null)

        val result = runBlocking { SharedModule.sharedAssetManager.syncAssets(7, mapOf("region" to "uk")) }

        assertEquals(1, (result as ContentSyncResult.Success).stats.numInserts)
        // The first recorded request is the listing call to the environment's API base. The
        // parameter map arrives as a single query value.
        val listed = server.takeRequest().requestUrl!!
        assertEquals("/offline/shared", listed.encodedPath)
        assertEquals("7", listed.queryParameter("structureVersion"))
        assertEquals("region=uk", listed.queryParameter("structureParameters"))
        assertEquals(0 to "/img/shared.jpg", getAsset(url("/img/shared.jpg")))
    }

    @Test
    fun urlsAreNormalisedAndExpiredAssetsEvicted() {
        val stored = url("/img/n.jpg?width=640&dpr=2")
        sync("normalised", stored)
        // Reordered query parameters, an upper-case parameter name and an upper-case scheme still
        // find the stored asset without a request.
        assertEquals(0, getAsset(url("/img/n.jpg?DPR=2&width=640").replaceFirst("http", "HTTP")).first)

        val expired = sync("expiring", url("/img/e.jpg"), expiresAt = System.currentTimeMillis() - 1)
        // An expiry already in the past makes the sync insert the asset and then evict it in the
        // same run.
        assertEquals(listOf(1, 1), listOf(expired.numInserts, expired.numDeletes))
        val kept = sync("expiring", url("/img/e.jpg"), expiresAt = System.currentTimeMillis() + 60_000)
        // A future expiry keeps the asset, so the lookup below is served locally.
        assertEquals(listOf(1, 0), listOf(kept.numInserts, kept.numDeletes))
        assertEquals(0, getAsset(url("/img/e.jpg")).first)
    }
}
