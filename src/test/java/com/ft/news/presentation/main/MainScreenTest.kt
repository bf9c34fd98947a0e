package com.ft.news.presentation.main

import android.view.View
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
        assertTrue(screen.outbound().any { it.key == "getter-response-$id" && it.payload.contains("UK edition") })
        assertTrue(screen.idle { fragments.findFragmentById(R.id.splash_screen_container) == null })
        assertFalse(activity.supportActionBar!!.isShowing)

        screen.call("fire {\"name\":\"appStart\",\"version\":1,\"args\":[{}]}")
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        assertEquals(View.VISIBLE, activity.binding.signInBanner.visibility)

        // A main-frame failure before any page shows: the no-internet dialog.
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", ContentServerApp.server.url)
        assertTrue(screen.idle { fragments.findFragmentByTag(NoInternetDialogFragment::class.java.name) != null })
    }
}
