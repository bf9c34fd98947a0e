package com.ft.news.presentation.main

import android.accounts.AccountManager
import android.view.View
import com.ft.news.R
import com.ft.news.domain.authentication.AuthenticationManagerImpl
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Login and logout from the web app and the drawer change the account, the sign-in banner and the menu. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class AccountTest {
    @Test
    fun loginAndLogoutChangeTheAccountTheBannerAndTheMenu() {
        val screen = MainScreen(Start.launcherIntent())
        screen.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        val activity = screen.activity
        val header = activity.binding.navHeaderView
        val banner = activity.binding.signInBanner
        val signOut = activity.binding.menuExtras.menu.findItem(R.id.menu_sign_out)
        val accounts = { AccountManager.get(activity).getAccountsByType(AuthenticationManagerImpl.ACCOUNT_TYPE).map { it.name } }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, header.menuLogin.visibility)
        assertFalse(signOut.isVisible)

        // The banner's Sign in asks the web app for its login.
        activity.binding.signInBottomSheet.performClick()
        assertTrue(screen.idle { screen.sent("displayLogin") != null })

        // The web app logs the reader in: the account holds them, the banner goes, sign-out shows.
        screen.call("""fire {"name":"login","version":1,"args":[{"user":{"uuid":"u-1","level":"registered"}}]}""")
        assertTrue(screen.idle { accounts() == listOf("u-1") && signOut.isVisible })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.INVISIBLE, banner.visibility)
        assertEquals(View.GONE, header.menuLogin.visibility)
        assertEquals("u-1", activity.mAuthenticationManager!!.currentUserUuid)

        // Sign out, from the drawer.
        screen.tapRow(activity.binding.menuExtras, 3)
        assertTrue(screen.idle { accounts().isEmpty() && !signOut.isVisible })
        assertEquals(View.VISIBLE, header.menuLogin.visibility)
        assertEquals("Sign in", header.accountType.text.toString())
        val shown = ArrayList<View>()
        activity.window.decorView.findViewsWithText(shown, "Signed out", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
    }
}
