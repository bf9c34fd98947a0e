package com.ft.news.presentation.bridge

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.view.GravityCompat
import com.ft.news.R
import com.ft.news.domain.authentication.UpdateSubscriptionEvent
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B4: what MainActivity, its drawer and its intents tell the page reaches it by window.postMessage. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class ShellOutboundEventsTest {

    @Test
    fun shellDrawerAndIntentsTellThePage() {
        val screen = MainScreen(Start.launcherIntent())
        val activity = screen.activity
        fun fire(name: String, args: String = "[{}]", version: Int = 1) = screen.call("""fire {"name":"$name","version":$version,"args":$args}""")
        fun sent(key: String) = screen.outbound().filter { it.key == key }.map { it.payload }
        fun open(uri: String, referrer: String? = null) {
            screen.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply { referrer?.let { putExtra(Intent.EXTRA_REFERRER, Uri.parse(it)) } })
            screen.idle()
        }

        // At start: the system theme, the notifications promo (no permission yet) and the offline-reading choice.
        fire("appStart")
        assertEquals(listOf("""[{"darkThemeEnabled":false}]"""), sent("systemDarkThemeSettingsChanged"))
        assertEquals(1, sent("showNotificationsPromo").size)
        assertEquals(listOf("""[{"downloadOption":"WIFI_ONLY"}]"""), sent("setOfflineReading"))

        // The permission granted hides the promo.
        fire("launchRequestPermissionsFlow", "[]")
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        screen.idle()
        assertEquals(1, sent("hideNotificationsPromo").size)

        // The drawer: opening it closes the page's overlays; its myFT, newsletters and experiments items.
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        screen.idle()
        assertEquals(1, sent("closeOverlays").size)
        activity.binding.navHeaderView.menuMyft.performClick()
        activity.binding.navHeaderView.menuNewsletters.performClick()
        activity.onMenuItemClicked(activity.binding.menuExtras.menu.findItem(R.id.menu_experiments))
        screen.idle()
        assertEquals(listOf(1, 1, 1), listOf("toggleMyFt", "toggleNewsletters", "displayExperiments").map { sent(it).size })

        // Back goes to the page once it asked for it; the action bar's up button once the page set an up link.
        activity.binding.drawerLayout.closeDrawer(GravityCompat.START, false)
        fire("setCustomBackButtonFlag", """[{"enabled":true}]""")
        activity.onBackPressedDispatcher.onBackPressed()
        fire("configureHomeButton", """[{"upLink":"/stream/world"}]""", version = 2)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        screen.idle()
        assertEquals(listOf(1, 1), listOf("backButtonPressed", "backUpButtonPressed").map { sent(it).size })

        // A subscription upgraded (the billing flow is #10's) gives the new level.
        (activity.supportFragmentManager.findFragmentByTag(FruitWebViewFragment::class.java.name) as FruitWebViewFragment)
            .updateSubscription(UpdateSubscriptionEvent("premium"))
        assertEquals(listOf("""[{"newUserLevel":"premium"}]"""), sent("updateSubscription"))

        // Intents: a link from another app (its referrer and the page to load), a sign-in callback, a push tap.
        open("ftapp:///stream/world", referrer = "android-app://com.google.android.gm")
        assertEquals(listOf("""[{"intent":"android-app:\/\/com.google.android.gm"}]"""), sent("setReferrer"))
        assertEquals(1, sent("loadUrl").size)
        open("ftapp:///auth-csso?user=user-1")
        assertEquals(listOf("""[{"user":"user-1"}]"""), sent("cssoCallback"))
        screen.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ftapp:///content/a1")).putExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE", "breaking"))
        screen.idle()
        assertEquals(1, sent("deeplink").size)

        // Night mode: the activity comes back with the retained page, which hears of the dark theme.
        RuntimeEnvironment.setQualifiers("+night")
        screen.controller.configurationChange()
        screen.idle()
        assertEquals("""[{"darkThemeEnabled":true}]""", sent("systemDarkThemeSettingsChanged").first())
    }
}
