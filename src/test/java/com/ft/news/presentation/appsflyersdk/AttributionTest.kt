package com.ft.news.presentation.appsflyersdk

import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceManager
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.dorsalin.sdk.Dorsalin
import com.ft.news.domain.settings.NotificationsSettingsActivity
import com.ft.news.domain.tracking.TrackerFactory
import com.ft.news.domain.tracking.TrackingEvent
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Y2: AppsFlyer start, events, stop and OneLinks; Bloomreach campaign links; the legacy tracker as the policies choose, its queue sent to the web app. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class AttributionTest {
    @Test
    fun appsFlyerFollowsTheWebAppAndPoliciesBloomreachGetsCampaignsAndTheLegacyTrackerQueuesForTheWebApp() {
        // The web app has run before: its version, which the policies are asked for with, is known.
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "1.2.3")
        val screen = MainScreen(Start.launcherIntent())
        screen.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        val activity = screen.activity
        assertTrue(screen.idle { activity.qaToolValueProvider.arePoliciesPresent() })
        val appsFlyer = AppsFlyerLib.getInstance()
        assertEquals(listOf("applink.newsapp.example"), appsFlyer.oneLinkDomains)

        // The policies allow AppsFlyer: the web app starts it (a first open is logged), tracks, and stops it.
        screen.call("""fire {"name":"appsFlyerStart","version":1,"args":[{}]}""")
        assertTrue(appsFlyer.started)
        assertEquals(listOf("af_first_open"), appsFlyer.events.map { it.name })
        screen.call("""fire {"name":"appsflyer_track_event","version":1,"args":[{"eventName":"af_content_view","eventParameters":{"id":"a1"}}]}""")
        assertEquals("a1", appsFlyer.events.last().values["id"])
        screen.call("""fire {"name":"appsFlyerStop","version":1,"args":[{}]}""")
        assertTrue(appsFlyer.isStopped())

        // A OneLink opens the app: the SDK resolves it, the web app loads its route or the screen it names;
        // Bloomreach records the campaign link.
        val oneLink = "https://applink.newsapp.example/spring?utm_campaign=spring"
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(oneLink)))
        assertEquals(oneLink, Dorsalin.campaignClicks.last())
        fun resolve(value: String) = appsFlyer.deepLinkListener!!.onDeepLinking(
            DeepLinkResult(DeepLinkResult.Status.FOUND, DeepLink(mapOf("deep_link_value" to value), false), null)).also { screen.idle() }
        resolve("stream/markets")
        assertEquals("/stream/markets", JSONArray(screen.sent("loadUrl")).getJSONObject(0).getString("url"))
        resolve("push_settings")
        assertEquals(NotificationsSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Policies that turn both trackers on (the served ones keep the legacy one off): the legacy one
        // queues the event, keys in its context, with the id it shares with the other; the queue goes to the web app.
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.all.filterValues { "\"legacytracker\"" in it.toString() }.forEach { (key, policies) ->
            prefs.edit().putString(key, JSONObject(policies as String).put("legacytracker", true).toString()).commit()
        }
        val tracker = TrackerFactory.get(activity)
        tracker.track(TrackingEvent.builder().category("article").action("share").parameters(hashMapOf("id" to "a1")).build())
        screen.idle()
        val queued = JSONArray(screen.sent("trackEvents")).let { assertEquals(1, it.length()); it.getJSONObject(0) }
        assertEquals("share", queued.getString("action"))
        assertEquals("a1", queued.getJSONObject("parameters").getString("context.id"))
        assertFalse(queued.getJSONObject("parameters").optString("context.sharedId").isEmpty())
        assertTrue(tracker.pullQueuedEvents().isEmpty())
    }
}
