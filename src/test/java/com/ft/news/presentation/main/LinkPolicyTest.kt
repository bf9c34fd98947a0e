package com.ft.news.presentation.main

import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.ft.news.R
import com.ft.news.presentation.webview.inapp.InAppWebViewActivity
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A link tapped in the web app stays, opens another app, a custom tab or the in-app browser; that browser and its text size. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class LinkPolicyTest {
    @Test
    fun tappedLinksStayOrLeaveByKindAndTheInAppBrowserSizesItsText() {
        val screen = MainScreen(Start.launcherIntent())
        val activity = shadowOf(screen.activity)

        // The web app's own pages stay in its web view.
        assertFalse(screen.link(ContentServerApp.server.url + "stream/world"))
        assertNull(activity.nextStartedActivity)

        // Every other link is handed on: mail and media to other apps, other sites to a custom tab.
        val handedOn = listOf(
            "mailto:news@example.org", "https://example.org/?app-external=true", "https://example.org/ep.mp3", "https://example.org/story"
        ).map {
            assertTrue(it, screen.link(it))
            activity.nextStartedActivity
        }
        assertEquals(listOf("mailto:news@example.org", "https://example.org/?app-external=true", "https://example.org/ep.mp3", "https://example.org/story"),
            handedOn.map { it.dataString })
        assertEquals(listOf(Intent.ACTION_VIEW), handedOn.map { it.action }.distinct())
        assertEquals("audio/*", handedOn[2].type)
        assertEquals(listOf(false, false, false, true), handedOn.map { it.hasExtra("android.support.customtabs.extra.SESSION") })

        // The publisher's articles open in the in-app browser...
        assertTrue(screen.link("https://www.ft.com/content/abc"))
        val browserIntent = activity.nextStartedActivity
        assertEquals(InAppWebViewActivity::class.java.name, browserIntent.component!!.className)

        // ...which loads the link, titles itself with its host, and sets the text size its slider picks.
        val controller = Robolectric.buildActivity(InAppWebViewActivity::class.java, browserIntent).setup()
        val browser = controller.get()
        val page = browser.requireViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("https://www.ft.com/content/abc", shadowOf(page).lastLoadedUrl)
        assertEquals("www.ft.com", browser.supportActionBar!!.title)
        shadowOf(browser).clickMenuItem(R.id.textSize)
        ShadowLooper.idleMainLooper()
        val sheet = browser.supportFragmentManager.findFragmentByTag("TextSizeChangeFragment") as DialogFragment
        sheet.dialog!!.requireViewById<Slider>(R.id.slider).value = 150f
        ShadowLooper.idleMainLooper()
        assertEquals(150, page.settings.textZoom)

        // A second link reaches the open browser: its title and "open in browser" follow that link.
        controller.newIntent(InAppWebViewActivity.createIntent(browser, "https://markets.ft.com/data"))
        assertEquals("markets.ft.com", browser.supportActionBar!!.title)
        shadowOf(browser).clickMenuItem(R.id.browser)
        assertEquals("https://markets.ft.com/data", shadowOf(browser).nextStartedActivity.dataString)
    }
}
