package com.ft.news.domain.sync

import android.content.ContentResolver
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.webkit.CookieManager
import androidx.work.ListenableWorker
import com.ft.app.SharedModule
import com.ft.news.start.AndroidSync
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class PeriodicSyncTest {
    @Test
    fun periodicWorkInTheBackgroundSyncsEditionAndPolicies() {
        val app = RuntimeEnvironment.getApplication()
        val server = ContentServerApp.server
        val screen = MainScreen(Start.launcherIntent())
        screen.call("fire {\"name\":\"appStart\",\"version\":1,\"args\":[{\"assetVersion\":\"1.0.0\"}]}")
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"user-1\"}}]}")
        screen.call("fire {\"name\":\"updateStructureParameters\",\"version\":1,\"args\":[{\"requestData\":{\"edition\":\"uk\"}}]}")
        screen.call("getAsync structure [{\"version\":1}]")
        // The device is on Wi-Fi (automatic syncs are Wi-Fi only by default); the user leaves the app.
        AndroidSync.joinWifi()
        screen.controller.pause().stop()
        server.requests.clear()

        // WorkManager's periodic job asks for a background sync, which Android runs.
        assertEquals(ListenableWorker.Result.success(), AndroidSync.runPeriodicWork())
        val (extras, _) = AndroidSync.runRequestedSyncs().single()
        assertFalse(extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL))
        assertEquals("background", extras.getString("SyncType"))
        assertFalse(extras.getBoolean(SyncAdapter.SYNC_EXTRAS_ARTICLES_ONLY))

        // The edition's structure, with its parameters, stored with its widget rows; the election
        // widget switch passed on; the web app told of the new edition.
        assertTrue(server.requests.any { it.startsWith("GET /structure/14?edition=uk&region=") })
        assertTrue(app.getFileStreamPath("fruit-structure.json").readText().contains("UK edition"))
        SQLiteDatabase.openDatabase(app.getDatabasePath("widget.db").path, null, SQLiteDatabase.OPEN_READONLY).use {
            assertEquals(11L, DatabaseUtils.queryNumEntries(it, "_widget_items"))
        }
        assertTrue(SharedModule.isElectionWidgetEnabledByStructure())
        assertTrue(screen.outbound().any { it.key == "refreshContent" && it.payload.contains("\"manuallyTriggered\":false") })

        // The policies, fetched for the web app's version, stored and handed to Spoor.
        assertTrue(server.requests.any { it.startsWith("GET /policies?v=v1.0.0&screen=") })
        val featureFlags = File(app.filesDir, "feature_flags.json")
        assertTrue(AndroidSync.idle(30_000) { featureFlags.exists() && featureFlags.readText().contains("sync-test") })

        // Half an hour later: the region is the policies' (automatic), and the policies wait for a day to pass.
        server.requests.clear()
        AndroidSync.runPeriodicWork()
        AndroidSync.runRequestedSyncs().single()
        assertTrue(server.requests.any { it.startsWith("GET /structure/14?edition=uk&region=us&icb=") })
        assertFalse(server.requests.any { it.startsWith("GET /policies") })

        // The page's pe_overrides cookie applies on top of the stored policies.
        CookieManager.getInstance().setCookie(server.url, "pe_overrides=" + Uri.encode("{\"inappbilling\":\"variant\"}"))
        val policies = JSONObject(screen.call("get policies [{\"version\":1}]") as String).getJSONObject("result")
        assertEquals("us", policies.getString("geoipregion"))
        assertEquals("variant", policies.getString("inappbilling"))
    }
}
