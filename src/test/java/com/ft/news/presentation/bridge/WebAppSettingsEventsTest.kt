package com.ft.news.presentation.bridge

import android.accounts.Account
import android.content.Intent
import androidx.preference.PreferenceManager
import com.appsflyer.AppsFlyerLib
import com.ft.app.SharedModule
import com.ft.news.domain.clippings.ClippingsManager
import com.ft.news.domain.sync.getClippedArticles
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import com.ft.spoor.client.repository.TrackingRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

/** B3: the page's configuration, preference, content and partner events do their purpose or hand it on. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class WebAppSettingsEventsTest {

    @Test
    fun configurationPreferenceContentAndPartnerEventsDoTheirPurpose() {
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        val app = screen.activity.application
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val requests = ContentServerApp.server.requests
        fun fire(name: String, args: String = "[{}]", version: Int = 1) = screen.call("""fire {"name":"$name","version":$version,"args":$args}""")
        assertTrue(screen.idle { !JSONObject(screen.call("""get policies [{"version":1}]""") as String).isNull("result") })

        // webappinfo: the web app's version, its Spoor id and the demographic lists it sends.
        fire("webappinfo", """[{"useWebAppAuthentication":true,"version":"v331.0.0","spoorId":"spoor-1","demographicData":{"industries":[]}}]""")
        assertEquals("v331.0.0", VersionsUtils.getAssetVersion(app))
        val spoor = GlobalContext.get().get<TrackingRepository>()
        assertTrue(screen.idle { runBlocking { spoor.getWebAppProperties()?.spoorId } == "spoor-1" })
        assertTrue(screen.idle { File(app.filesDir, "demographicData.json").readText() == """{"industries":[]}""" })

        // privacyMenuItems and ccpaLegislation: preferences the settings screen and the shell read.
        fire("privacyMenuItems", """[{"title":"Manage cookies","link":"https://www.ft.com/cookies","type":"ccpa"}]""")
        assertEquals(listOf("Manage cookies", "https://www.ft.com/cookies", "ccpa"), listOf("title", "link", "type").map { prefs.getString("manage_cookie_$it", null) })
        fire("ccpaLegislation", """[{"isUnderCCPA":true}]""")
        assertTrue(prefs.getBoolean("isUnderCCPA", false))

        // updateClippings: the clipped articles the sync downloads.
        fire("updateClippings", """[{"fetchList":[{"uuid":"a1","updated":1700000000}]}]""")
        assertEquals(1700000000L, getClippedArticles(ClippingsManager(app))["a1"]!!.updateTime)

        // Content updates (the sync is #6's: a request is handed on). The next structure comes from the new path.
        fire("login", """[{"user":{"uuid":"user-1"}}]""")
        val account = Account("user-1", "com.ft.news.backend.user")
        fire("updateStructurePath", """[{"path":"/structure/15"}]""")
        fire("updateStructureParameters", """[{"requestData":{"edition":"international"}}]""")
        fire("updateStructure", """[{"manuallyTriggered":true}]""", version = 2)
        assertTrue(screen.idle { requests.any { it.startsWith("GET /structure/15?") && "edition=international" in it } })
        assertTrue(screen.idle { ShadowContentResolver.getStatus(account, "com.ft.news.content.FtContentProvider")?.syncExtras?.getString("SyncType") == "pull" })
        fire("updateArticle", """[{"articleUuid":"a1","publishedTimestamp":1700000000}]""")
        val sync = ShadowContentResolver.getStatus(account, "com.ft.news.content.FtContentProvider").syncExtras
        assertEquals("a1", sync.getString("SingleArticleUUID"))
        assertEquals(1700000000L, sync.getLong("SingleArticleLastUpdated"))

        // AppsFlyer: events, start and stop reach the SDK.
        fire("appsFlyerStart")
        fire("appsflyer_track_event", """[{"eventName":"af_view","eventParameters":{"section":"world"}}]""")
        val appsFlyer = AppsFlyerLib.getInstance()
        assertTrue(appsFlyer.started)
        assertTrue(appsFlyer.events.any { it.name == "af_view" && it.values == mapOf("section" to "world") })
        fire("appsFlyerStop")
        assertTrue(appsFlyer.isStopped())

        // cssoStartSignin: the sign-in endpoint opens in the browser (the link policy is #8's).
        fire("cssoStartSignin", """[{"endpoint":"https://accounts.ft.com/csso"}]""")
        val browser = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://accounts.ft.com/csso", browser.dataString)

        // setApiEndpoint: only FT endpoints are taken; a refused one is thrown, as its code says.
        fire("setApiEndpoint", """[{"phpApiEndpoint":"${ContentServerApp.server.url}"}]""", version = 2)
        assertTrue(ContentServerApp.uncaught.last() is IllegalArgumentException)
        assertEquals(ContentServerApp.server.url, SharedModule.environment!!.phpApiEndpoint)
        fire("setApiEndpoint", """[{"phpApiEndpoint":"//api.ft.com","nodeApiEndpoint":"https://node.ft.com"}]""", version = 2)
        assertEquals("https://api.ft.com/", SharedModule.environment!!.phpApiEndpoint)
        assertEquals("https://node.ft.com/", SharedModule.environment!!.nodeApiEndpoint)
    }
}
