package com.ft.news.presentation.bridge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.ft.news.R
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B4: what MainActivity, its drawer, the pages and the page's menu items tell the page reaches it by
 * window.postMessage. (Overlays, myFT, back-up, share, clip, feedback, login, links and intents: #8's DrawerTest,
 * ActionBarTest and IntentRoutingTest; subscription update: UpgradeTest; new edition: PeriodicSyncTest.)
 */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class OutboundEventsTest {

    @Test
    fun shellPagesAndMenuItemsTellThePage() {
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        val activity = screen.activity
        val webView = screen.webView!!
        fun fire(name: String, args: String = "[{}]", version: Int = 1) = screen.call("""fire {"name":"$name","version":$version,"args":$args}""")
        fun sent(key: String) = screen.outbound().filter { it.key == key }.map { it.payload }
        fun click(id: Int) = shadowOf(activity).clickMenuItem(id).also { screen.idle() }
        assertTrue(screen.idle { !JSONObject(screen.call("""get policies [{"version":1}]""") as String).isNull("result") })

        // At start: the system theme, the notifications promo (no permission yet) and the offline-reading choice.
        fire("appStart")
        assertEquals(listOf("""[{"darkThemeEnabled":false}]"""), sent("systemDarkThemeSettingsChanged"))
        assertEquals(1, sent("showNotificationsPromo").size)
        assertEquals(listOf("""[{"downloadOption":"WIFI_ONLY"}]"""), sent("setOfflineReading"))

        // The page asks for the notifications permission; granted, the promo goes.
        fire("launchRequestPermissionsFlow", "[]")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        screen.idle()
        assertEquals(1, sent("hideNotificationsPromo").size)

        // The drawer's newsletters and experiments items; back goes to the page once it asked for it.
        activity.binding.navHeaderView.menuNewsletters.performClick()
        activity.onMenuItemClicked(activity.binding.menuExtras.menu.findItem(R.id.menu_experiments))
        fire("setCustomBackButtonFlag", """[{"enabled":true}]""")
        activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertEquals(listOf(1, 1, 1), listOf("toggleNewsletters", "displayExperiments", "backButtonPressed").map { sent(it).size })

        // Pages finished with pull-to-refresh on: the overlay the first time, then the days since it came on.
        webView.loadUrl(ContentServerApp.server.url + "content/a1")
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
            .putLong("pull_to_refresh_activation_timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit()
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        screen.idle()
        assertEquals(1, sent("showPullToRefreshOverlay").size)
        assertTrue(sent("daysSincePTREnabled").single().contains("\"daysSincePTREnabled\":3"))

        // The items the page configured: crosswords, font sizes, version 1 clippings (the page's overlay).
        fire("configureActionbarButtons", """[{"menu-list-show":true,"menu-check-show":true,"displayFontSizePicker":true,
            "fontSizeDetails":{"fontTypes":[{"key":"small","name":"Small"},{"key":"large","name":"Large"}],"currentFontTypeKey":"small"}}]""", version = 2)
        click(R.id.menu_xwrds_list)
        click(R.id.menu_xwrds_check)
        activity.binding.toolbar.menu.findItem(R.id.menu_font_size).subMenu!!.performIdentifierAction(1, 0)
        screen.idle()
        assertEquals(listOf("""[{"item":"check"}]""", """[{"item":"list"}]"""), sent("crosswordsMenuClick"))
        assertEquals("""[{"key":"large"}]""", sent("changeFontSize").first())
        fire("configureActionbarButtons", """[{"displayClippings":true,"clippingsDetails":{"type":"article","id":"a1"}}]""")
        click(R.id.menu_clippings)
        assertEquals(listOf("""[{"article":"a1"}]"""), sent("displayClippingsOverlay"))

        // The AI transformation and Ask FT items the page turned on.
        fire("aiTransformationsLoaded", """[{"articleId":"a1"}]""")
        fire("editAskFtQueryButtonChanges", """[{"isVisible":true,"isEnabled":true}]""")
        click(R.id.menu_ai_transformation)
        click(R.id.menu_ask_ft)
        assertEquals(listOf("""[{"articleId":"a1"}]"""), sent("toggleAITransformationSheet"))
        assertEquals(1, sent("editAskFtQuery").size)

        // Night mode: the activity comes back with the retained page, which hears of the dark theme.
        RuntimeEnvironment.setQualifiers("+night")
        screen.controller.configurationChange()
        screen.idle()
        assertEquals("""[{"darkThemeEnabled":true}]""", sent("systemDarkThemeSettingsChanged").first())
    }
}
