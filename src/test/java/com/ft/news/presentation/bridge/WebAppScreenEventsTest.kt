/*
 * Fires the page's lifecycle, tracking and screen events through the bridge and checks what each
 * changes in the shell. It covers the stored asset version, app mode and tracking root id, the
 * fragment's started flag, the action bar, pull-to-refresh, the toolbar menu items and the share
 * chooser. Each event goes through the local fire helper, which wraps a name, version and args
 * into the "fire" JSON that screen.call hands to the bridge. Some steps depend on earlier ones:
 * pull-to-refresh needs the policies in, and aiTransformationsLoaded is judged against the article
 * loaded just before it.
 */
package com.ft.news.presentation.bridge

import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ft.news.R
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import com.ft.spoor.client.repository.TrackingRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * B3: the page's lifecycle, tracking and screen events reach the shell (noMoreHistory: WrapperBridgeTransportTest;
 * toastNotify: RatePromptMessagesAndQaValuesTest; launchRequestPermissionsFlow: OutboundEventsTest).
 */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class WebAppScreenEventsTest {

    @Test
    fun lifecycleTrackingAndScreenEventsDoTheirPurpose() {
        // A version stored as from an earlier run lets the app fetch the policies as it starts;
        // the wait below depends on that.
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        val activity = screen.activity
        // The fragment is found under its class name as tag; the cast fails the test if it is
        // absent.
        val fragment = activity.supportFragmentManager.findFragmentByTag(FruitWebViewFragment::class.java.name) as FruitWebViewFragment
        fun fire(name: String, args: String = "[{}]", version: Int = 1) = screen.call("""fire {"name":"$name","version":$version,"args":$args}""")
        fun menuItem(id: Int) = activity.binding.toolbar.menu.findItem(id)
        // Polls the policies getter until it gives a non-null result, since pull-to-refresh is on
        // only by policy.
        assertTrue(screen.idle { !JSONObject(screen.call("""get policies [{"version":1}]""") as String).isNull("result") })

        // appStart: the web app's version is kept, the fragment starts, the shell comes up; showActionBar shows the bar again.
        fire("appStart", """[{"assetVersion":"v330.1.0"}]""")
        assertEquals("v330.1.0", VersionsUtils.getAssetVersion(activity))
        assertTrue(fragment.hasAppStarted())
        // The bar is hidden first, so showActionBar has a visible change to make.
        activity.supportActionBar!!.hide()
        fire("showActionBar", "[]")
        assertTrue(activity.supportActionBar!!.isShowing)

        // appModeChanged and trackingNewPageContext: the mode and the page's root id, for tracking.
        fire("appModeChanged", """[{"mode":"podcast"}]""")
        assertEquals("podcast", PreferenceManager.getDefaultSharedPreferences(activity).getString("app_mode", null))
        fire("trackingNewPageContext", """[{"rootId":"root-1"}]""")
        val spoor = GlobalContext.get().get<TrackingRepository>()
        // The root id may land after the event returns, so idle retries the suspend read, run here
        // with runBlocking.
        assertTrue(screen.idle { runBlocking { spoor.getInternalProperties()?.rootId } == "root-1" })

        // scrollPositionChanged: pull-to-refresh (on by policy) only at the top of the page.
        val swipe = fragment.view as SwipeRefreshLayout
        fire("scrollPositionChanged", """[{"scrollTop":0}]""")
        assertTrue(swipe.isEnabled)
        // Any scrollTop above zero, here 120, turns pull-to-refresh off.
        fire("scrollPositionChanged", """[{"scrollTop":120}]""")
        assertFalse(swipe.isEnabled)

        // editAskFtQueryButtonChanges and aiTransformationsLoaded (for the article shown only): menu items.
        fire("editAskFtQueryButtonChanges", """[{"isVisible":true,"isEnabled":false}]""")
        assertTrue(menuItem(R.id.menu_ask_ft).isVisible)
        assertFalse(menuItem(R.id.menu_ask_ft).isEnabled)
        // With content/a1 loaded, the event for b2 leaves the item hidden, and only a1's shows it.
        screen.webView!!.loadUrl(ContentServerApp.server.url + "content/a1")
        fire("aiTransformationsLoaded", """[{"articleId":"b2"}]""")
        assertFalse(menuItem(R.id.menu_ai_transformation).isVisible)
        fire("aiTransformationsLoaded", """[{"articleId":"a1"}]""")
        assertTrue(menuItem(R.id.menu_ai_transformation).isVisible)

        // share: the chooser.
        fire("share", """[{"title":"A story","url":"https://www.ft.com/content/a1"}]""")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text joins the title, " - ", the URL and " via @FT".
        assertEquals("A story - https://www.ft.com/content/a1 via @FT",
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
