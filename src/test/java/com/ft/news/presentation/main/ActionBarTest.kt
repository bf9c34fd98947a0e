/*
 * Drives one launched main screen through bridge messages fired as the web app would fire them,
 * then checks the toolbar the activity builds from them. Each step sends a JSON "fire" string
 * through screen.call and reads back views, menu items, started intents or the messages the app
 * sends to the page, through screen.outbound and screen.sent. All steps share one activity and one
 * outbound record, so later assertions depend on earlier ones. The back-up counter is read twice
 * against the same total, and refresh is expected visible before the edition controls are
 * configured and hidden after.
 */
package com.ft.news.presentation.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import com.ft.news.R
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The action bar's background, home button, edition controls and menu items follow the web app. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class ActionBarTest {
    @Test
    fun actionBarFollowsTheWebAppsConfiguration() {
        // MainScreenTest shows the action bar hidden until appStart arrives, so this is fired
        // before any toolbar check.
        val screen = MainScreen(Start.launcherIntent())
        screen.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        val activity = screen.activity
        val toolbar = activity.binding.toolbar
        // Counts every outbound message with that key since launch, not only new ones, so both
        // back-up checks below compare against the same running total.
        fun count(key: String) = screen.outbound().count { it.key == key }

        // Refresh asks the content server for the edition again.
        val structureRequests = ContentServerApp.server.requests.count { "/structure/" in it }
        // Refresh is visible at this point; once configureNativeEditionControls has been fired
        // further down, the same item is expected hidden.
        assertTrue(toolbar.menu.findItem(R.id.menu_refresh).isVisible)
        toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        // idle with a condition serves as a boolean poll: it tells whether the server has logged
        // more structure requests than the count taken before the tap.
        assertTrue(screen.idle { ContentServerApp.server.requests.count { "/structure/" in it } > structureRequests })

        // Version 2 of this message carries two hex colours, and the toolbar background is a
        // LayerDrawable whose layers are looked up by id rather than by index.
        screen.call("""fire {"name":"configureActionbarBackground","version":2,"args":[{"actionbarColour":"#FFF1E5","separatorColour":"#CCC1B7"}]}""")
        val layers = toolbar.background as LayerDrawable
        val top = layers.findDrawableByLayerId(R.id.actionbar_core_layer) as TransitionDrawable
        // Only drawable 1 of the core layer's TransitionDrawable is compared with actionbarColour.
        assertEquals(Color.parseColor("#FFF1E5"), (top.getDrawable(1) as ColorDrawable).color)
        assertEquals(Color.parseColor("#CCC1B7"), (layers.findDrawableByLayerId(R.id.actionbar_separator_layer) as ColorDrawable).color)

        // With an up link, home goes back up in the web app; without one it does not.
        screen.call("""fire {"name":"configureHomeButton","version":2,"args":[{"upLink":"/stream/home","title":"World","subTitle":"News"}]}""")
        // The title is matched with startsWith, so text after "World" still passes, while the
        // subtitle must equal "News" exactly.
        assertTrue(activity.supportActionBar!!.title!!.startsWith("World"))
        assertEquals("News", activity.supportActionBar!!.subtitle.toString())
        // With an upLink set, one tap on home yields exactly one backUpButtonPressed message to
        // the page.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertEquals(1, count("backUpButtonPressed"))
        screen.call("""fire {"name":"configureHomeButton","version":2,"args":[{"upLink":""}]}""")
        // An empty upLink string leaves no back-up link at all: the getter returns null rather
        // than "".
        assertNull(activity.actionbarConfigurationHelper!!.getBackUpLink())
        shadowOf(activity).clickMenuItem(android.R.id.home)
        // Still 1, because the second tap sent no further backUpButtonPressed.
        assertEquals(1, count("backUpButtonPressed"))

        // Menu items: share and clippings as configured, each telling the web app when chosen; help and
        // feedback in the drawer, kept when the edition controls are configured.
        screen.call("""fire {"name":"configureActionbarButtons","version":1,"args":[{"displayShare":true,""" +
            """"shareDetails":{"shareUrl":"https://www.publisher.example/content/a1","shareTitle":"A story"},"displayFeedback":true,""" +
            """"displayClippings":true,"clippingsDetails":{"v":3,"type":"singleItem","id":"a1","clipped":false}}]}""")
        // With empty args, this hides refresh, yet help in the drawer stays visible and share
        // keeps the visibility configured just before.
        screen.call("""fire {"name":"configureNativeEditionControls","version":1,"args":[{}]}""")
        assertTrue(activity.binding.menuExtras.menu.findItem(R.id.menu_help).isVisible)
        assertTrue(toolbar.menu.findItem(R.id.menu_share).isVisible)
        assertFalse(toolbar.menu.findItem(R.id.menu_refresh).isVisible)
        // clippingsDetails with clipped false gives the clippings item the title "Save".
        assertEquals("Save", toolbar.menu.findItem(R.id.menu_clippings).title.toString())
        toolbar.menu.performIdentifierAction(R.id.menu_share, 0)
        assertEquals(1, count("sharebuttonclick"))
        // Share starts a chooser, so the text to share sits inside the wrapped Intent under
        // EXTRA_INTENT: shareTitle, " - ", shareUrl, then a fixed " via @FT".
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("A story - https://www.publisher.example/content/a1 via @FT", share.getStringExtra(Intent.EXTRA_TEXT))
        toolbar.menu.performIdentifierAction(R.id.menu_clippings, 0)
        // Tapping clippings sends clipContent whose first argument carries the configured id a1.
        assertEquals("a1", JSONArray(screen.sent("clipContent")).getJSONObject(0).getString("id"))
    }
}
