/*
 * Walks a cold launch of the main activity through its stages. It first sees the splash and the
 * web view loaded at the content server's root, then has the structure request answered over the
 * bridge, then fires appStart, and last triggers a main-frame load error. Bridge calls go through
 * screen.call, and replies and pushes to the page are read from screen.outbound as entries with a
 * key and a payload. Each assertion expects the state left by the step before it, so the steps
 * must stay in this order.
 */
package com.ft.news.presentation.main

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ft.news.R
import com.ft.news.presentation.splash.SplashScreenFragment
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.ft.news.start.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class MainScreenTest {
    @Test
    fun launcherShowsSplashAndWebAppThenStructureReadRemovesSplashAndAppStartBringsUpTheShell() {
        val screen = MainScreen(Start.launcherIntent())
        val activity = screen.activity
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.splash_screen_container) is SplashScreenFragment)
        val webView = screen.webView!!
        assertEquals(ContentServerApp.server.url, shadowOf(webView).lastLoadedUrl)

        // The page reads the structure through the bridge: the app downloads it, answers, drops the splash.
        val id = screen.call("getAsync structure [{\"version\":1}]")
        // screen.call returns the id of the async getter, and the reply arrives under the key
        // "getter-response-" plus that id, with the stubbed edition name in its payload.
        assertTrue(screen.outbound().any { it.key == "getter-response-$id" && it.payload.contains("UK edition") })
        // Splash removal is polled, while the getter reply is checked straight away.
        assertTrue(screen.idle { fragments.findFragmentById(R.id.splash_screen_container) == null })
        // Reading the structure removes the splash but does not show the action bar; that waits
        // for appStart.
        assertFalse(activity.supportActionBar!!.isShowing)

        screen.call("fire {\"name\":\"appStart\",\"version\":1,\"args\":[{}]}")
        assertTrue(activity.supportActionBar!!.isShowing)
        // After appStart the start drawer is unlocked and the sign-in banner is visible, even with
        // empty args.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        assertEquals(View.VISIBLE, activity.binding.signInBanner.visibility)

        // A main-frame failure before any page shows: the no-internet dialog.
        val request = object : WebResourceRequest {
            // A hand-built request for the server root; isForMainFrame true makes it a failure of
            // the page load itself rather than of a subresource.
            override fun getUrl() = Uri.parse(ContentServerApp.server.url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            // A host-lookup failure described as a disconnected network.
            override fun getErrorCode() = ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        }
        // Called directly on the client the web view was given, with no page shown yet.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        // The dialog is found by its class-name tag and polled, since it may be added after the
        // call returns.
        assertTrue(screen.idle { fragments.findFragmentByTag(NoInternetDialogFragment::class.java.name) != null })
    }
}
