package com.ft.news.presentation.widget

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.work.WorkManager
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.presentation.main.MainActivity
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.HomeScreen
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.start.runLooper
import com.ft.news.util.VersionsUtils
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServerApp.server

    /** Spoor's widget events of [action]: sent to the ingest, or still queued on disk. */
    private fun tracked(action: String) = server.requests.count { it.startsWith("POST /ingest?type=home-screen-widget:$action ") } +
        File(app.filesDir, "pending_events.json").readText().split("},{").count { "\"category\":\"home-screen-widget\",\"action\":\"$action\"" in it }

    /** The topic operations that FCM keeps until it can reach its server. */
    private fun topics() = app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "")!!

    /** An election push as FCM hands it to the app, with its results. */
    private fun results(dem: Int, time: String) = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("results", """{"house": {"total_results": 435, "results_called": 410, "results": [
        {"category": "dem", "total": $dem}, {"category": "rep", "total": ${410 - dem}}, {"category": "not_yet_called", "total": 25}]},
        "senate": {"total_results": 35, "results_called": 35, "results": [{"category": "lead_dem", "total": 20},
        {"category": "rep", "total": 15}, {"category": "rep_no_election", "total": 38}]}, "last_updated": "2026-11-04T$time:00:00Z"}""")

    @Test
    fun widgetShowsSyncedStoriesRefreshesOpensStoriesAndShowsPushedElectionResultsAsTheSwitchAllows() {
        // The web app has run before, so the start fetches the policies (the election switch on).
        VersionsUtils.setAssetVersion(app, "1.0.0")
        val screen = MainScreen(Start.launcherIntent())
        assertTrue(screen.idle { screen.activity.qaToolValueProvider.arePoliciesPresent() })
        val home = HomeScreen()
        // Placed before any sync: the empty state; the image cache is scheduled, the election topic subscribed.
        home.place(360, 400)
        assertTrue(home.await("Text \"No articles available.\""))
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("widget-image-cache").get().size)
        assertTrue("S!midterms26_updates" in topics())

        // A refresh while the API has not answered yet shows the spinner; it goes when the request fails.
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        SharedModule.environment = FTEnvironment.Development("http://127.0.0.1:${silent.localPort}/", server.url, server.url)
        home.tap("Refresh the stories")
        assertTrue(home.await("Spinner"))
        silent.close()
        assertTrue(home.await("Spinner", shown = false))
        SharedModule.environment = FTEnvironment.Development(server.url, server.url, server.url)

        // A refresh (a WIDGET content update) syncs the structure: its first ten top stories, with the
        // thumbnails that the image worker then caches from the image service.
        home.tap("Refresh the stories")
        assertTrue(home.await("Image 32x32"))
        val stories = listOf("First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh", "Eighth", "Ninth", "Tenth")
        assertEquals(listOf("List of 10") + stories.map { "  Text \"$it story\"" },
            home.views().filter { it.startsWith("List") || it.startsWith("  Text") })
        assertTrue(server.requests.any { it.startsWith("GET /__origami/service/image/v2/images/raw/image%2Ffirst.png?") })

        // Election results pushed while the page's QA value turns the switch off over the policy: no bars.
        CookieManager.getInstance().setCookie(server.url, "pe_overrides=" + Uri.encode("{\"usmidterms26widgetenabled\":\"false\"}"))
        screen.push(results(200, "03"))
        runLooper(1_000)
        assertFalse(home.views().any { "US midterm elections" in it })

        // A story tap goes through WidgetArticleActivity to the main screen, with the story's link.
        val started = home.tap("First story")
        assertEquals(listOf(WidgetArticleActivity::class.java.name, MainActivity::class.java.name), started.map { it.component!!.className })
        assertEquals("ftapp:///content/0f5c2b3a-1a2b-4c3d-8e9f-000000000001", started.last().dataString)

        // Without the QA value the policy decides: the next push shows the bars with its results and time.
        screen.newIntent(started.last())
        CookieManager.getInstance().removeAllCookies(null)
        screen.push(results(205, "04"))
        assertTrue(home.await("Text \"US midterm elections\""))
        assertTrue(home.views().containsAll(listOf("Text \"Updated 04:00\"", "  Text \"House\"", "  Text \"Dem 205\"", "  Text \"Rep 205\"")))

        // The election tap goes through WidgetElectionActivity to the home stream.
        val home2 = home.tap("US midterm elections")
        assertEquals(listOf(WidgetElectionActivity::class.java.name, MainActivity::class.java.name), home2.map { it.component!!.className })
        assertEquals("ftapp:///stream/home", home2.last().dataString)

        // Made small: the compact layout, with the first story alone and no bars.
        home.place(180, 200)
        assertTrue(home.await("Second story", shown = false))
        assertEquals(listOf("Image \"Top stories\" 130x24", "Text \"First story\""), home.views().takeLast(2))

        // Removed: the election topic is left; each add, refresh, tap and removal was tracked.
        home.remove()
        assertTrue(topics().endsWith("U!midterms26_updates,"))
        assertTrue(screen.idle { listOf("add", "refresh", "click", "remove").map(::tracked) == listOf(1, 2, 2, 1) })
    }
}
