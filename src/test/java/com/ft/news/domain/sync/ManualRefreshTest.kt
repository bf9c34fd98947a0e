package com.ft.news.domain.sync

import android.content.ContentResolver
import com.ft.news.R
import com.ft.news.start.AndroidSync
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class ManualRefreshTest {
    @Test
    fun refreshFromTheMenuSyncsArticlesAndImagesWhichTheBridgeGettersServe() {
        val screen = MainScreen(Start.launcherIntent())
        val requests = ContentServerApp.server.requests
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"user-1\"}}]}")

        // The refresh item asks for a manual sync (the structure comes on its own); Android runs it.
        shadowOf(screen.activity).clickMenuItem(R.id.menu_refresh)
        val (extras, _) = AndroidSync.runRequestedSyncs().single()
        assertTrue(extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL))
        assertEquals("pull", extras.getString("SyncType"))
        assertTrue(extras.getBoolean(SyncAdapter.SYNC_EXTRAS_ARTICLES_ONLY))
        assertTrue(requests.any { it.startsWith("GET /structure/14?region=uk&icb=") })
        assertTrue(requests.any { it.startsWith("GET /article?v=8&uuid=0f5c2b3a-1a2b-4c3d-8e9f-000000000001") })
        assertTrue(requests.any { it.startsWith("GET /__origami/service/image/v2/images/raw/ftcms:0f5c2b3a") })
        // Tracked to Spoor as started and completed, with what was stored (queued, or sent to the ingest).
        val events = File(RuntimeEnvironment.getApplication().filesDir, "pending_events.json")
        val tracked = listOf("\"android-sync\",\"action\":\"started\"", "\"android-sync\",\"action\":\"completed\"",
            "\"articles-inserts\":\"1\"", "\"image-inserts\":1")
        assertTrue(AndroidSync.idle { (events.readText() + requests.filter { it.startsWith("POST /ingest") }).let { text -> tracked.all { text.contains(it) } } })

        // The stored article, from the legacy source (the policies don't ask for the shared module's).
        val article = JSONObject(screen.call("get article [{\"version\":8,\"article\":\"0f5c2b3a-1a2b-4c3d-8e9f-000000000001\"}]") as String)
        assertEquals("First story", article.getJSONObject("result").getString("title"))

        // The synced image, from the shared module's store (no new request but Spoor's).
        val content = { requests.count { !it.startsWith("POST /ingest") } }
        val count = content()
        val image = JSONObject(screen.call("get image [{\"version\":3,\"imageMetaData\":{\"id\":\"ftcms:0f5c2b3a-1a2b-4c3d-8e9f-0000000000aa\",\"size\":\"wide\"}}]") as String)
        assertTrue(image.getJSONObject("result").getString("data").startsWith("data:image/jpeg;base64,iVBOR"))
        assertEquals(count, content())
    }
}
