package com.ft.news.presentation.bridge

import com.ft.news.R
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B4: what the page's menu items, pages and content updates tell the page reaches it by window.postMessage. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class MenuOutboundEventsTest {

    @Test
    fun menuItemsPagesAndContentUpdatesTellThePage() {
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        val activity = screen.activity
        val webView = screen.webView!!
        fun fire(name: String, args: String = "[{}]", version: Int = 1) = screen.call("""fire {"name":"$name","version":$version,"args":$args}""")
        fun sent(key: String) = screen.outbound().filter { it.key == key }.map { it.payload }
        fun click(id: Int) = shadowOf(activity).clickMenuItem(id).also { screen.idle() }
        assertTrue(screen.idle { !JSONObject(screen.call("""get policies [{"version":1}]""") as String).isNull("result") })
        fire("appStart")

        // Pages finished with pull-to-refresh on: the overlay the first time, then the time since it came on.
        webView.loadUrl(ContentServerApp.server.url + "content/a1")
        repeat(2) { shadowOf(webView).webViewClient.onPageFinished(webView, webView.url) }
        screen.idle()
        assertEquals(1, sent("showPullToRefreshOverlay").size)
        assertEquals(1, sent("daysSincePTREnabled").size)

        // The items the page configured: share, clip, crosswords, font sizes.
        fire("configureActionbarButtons", """[{"displayShare":true,"shareDetails":{"shareUrl":"https://www.ft.com/content/a1","shareTitle":"A story"},
            "displayClippings":true,"clippingsDetails":{"v":3,"type":"singleItem","id":"a1","clipped":false},"menu-list-show":true,"menu-check-show":true,
            "displayFontSizePicker":true,"fontSizeDetails":{"fontTypes":[{"key":"small","name":"Small"},{"key":"large","name":"Large"}],"currentFontTypeKey":"small"}}]""", version = 2)
        click(R.id.menu_share)
        click(R.id.menu_clippings)
        click(R.id.menu_xwrds_list)
        click(R.id.menu_xwrds_check)
        activity.binding.toolbar.menu.findItem(R.id.menu_font_size).subMenu!!.performIdentifierAction(1, 0)
        screen.idle()
        assertEquals(listOf("[]"), sent("sharebuttonclick"))
        assertEquals(listOf("""[{"type":"singleItem","id":"a1"}]"""), sent("clipContent"))
        assertEquals(listOf("""[{"item":"check"}]""", """[{"item":"list"}]"""), sent("crosswordsMenuClick"))
        assertEquals("""[{"key":"large"}]""", sent("changeFontSize").first())
        // Version 1 clippings open the page's clippings overlay instead.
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

        // A manual refresh stores a new edition: the page refreshes its content. Feedback from the help menu.
        fire("updateStructure", """[{"manuallyTriggered":true}]""", version = 2)
        assertTrue(screen.idle { sent("refreshContent") == listOf("""[{"editionType":"live","manuallyTriggered":true}]""") })
        activity.sendFeedback()
        assertTrue(screen.idle { sent("sendFeedback").size == 1 })
    }
}
