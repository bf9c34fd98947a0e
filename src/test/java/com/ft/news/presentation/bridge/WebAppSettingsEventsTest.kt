package com.ft.news.presentation.bridge

import android.accounts.Account
import android.content.Intent
import androidx.preference.PreferenceManager
import com.ft.app.SharedModule
import com.ft.news.domain.clippings.ClippingsManager
import com.ft.news.domain.sync.getClippedArticles
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import com.ft.spoor.client.repository.TrackingRepository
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

/** B3: the page's configuration, preference and content events do their purpose or hand it on (AppsFlyer's: AttributionTest). */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class WebAppSettingsEventsTest {

    @Test
    fun configurationPreferenceAndContentEventsDoTheirPurpose() {
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        val app = screen.activity.application
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        fun fire(name: String, args: String = "[{}]", version: Int = 1) = screen.call("""fire {"name":"$name","version":$version,"args":$args}""")
        assertTrue(screen.idle { !JSONObject(screen.call("""get policies [{"version":1}]""") as String).isNull("result") })

        // webappinfo: the web app's version and its Spoor id (its demographic lists: SignUpTest).
        fire("webappinfo", """[{"useWebAppAuthentication":true,"version":"v331.0.0","spoorId":"spoor-1"}]""")
        assertEquals("v331.0.0", VersionsUtils.getAssetVersion(app))
        val spoor = GlobalContext.get().get<TrackingRepository>()
        assertTrue(screen.idle { runBlocking { spoor.getWebAppProperties()?.spoorId } == "spoor-1" })

        // privacyMenuItems and ccpaLegislation: preferences the settings screen and the shell read.
        fire("privacyMenuItems", """[{"title":"Manage cookies","link":"https://www.ft.com/cookies","type":"ccpa"}]""")
        assertEquals(listOf("Manage cookies", "https://www.ft.com/cookies", "ccpa"), listOf("title", "link", "type").map { prefs.getString("manage_cookie_$it", null) })
        fire("ccpaLegislation", """[{"isUnderCCPA":true}]""")
        assertTrue(prefs.getBoolean("isUnderCCPA", false))

        // updateClippings: the clipped articles the sync downloads.
        fire("updateClippings", """[{"fetchList":[{"uuid":"a1","updated":1700000000}]}]""")
        assertEquals(1700000000L, getClippedArticles(ClippingsManager(app))["a1"]!!.updateTime)

        // updateArticle: a sync of that article is requested for the signed-in user (the sync is #6's; the
        // structure updates: StructureRulesTest, SyncRulesTest, PeriodicSyncTest).
        fire("login", """[{"user":{"uuid":"user-1"}}]""")
        fire("updateArticle", """[{"articleUuid":"a1","publishedTimestamp":1700000000}]""")
        val account = Account("user-1", "com.ft.news.backend.user")
        assertTrue(screen.idle { ShadowContentResolver.getStatus(account, "com.ft.news.content.FtContentProvider")?.syncExtras?.getString("SingleArticleUUID") == "a1" })
        assertEquals(1700000000L, ShadowContentResolver.getStatus(account, "com.ft.news.content.FtContentProvider").syncExtras.getLong("SingleArticleLastUpdated"))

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
