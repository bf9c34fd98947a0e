/*
 * Feeds the drawer a navigation tree over the bridge, then checks the rows it renders, which row
 * is highlighted, and what each drawer, header and extras item starts or sends. Local helpers read
 * the url of the last loadUrl message, click a view and drain the looper, or tap a
 * NavigationMenuView row through screen.tapRow. Every step uses the same activity, and the final
 * check reflects into the event bus after the help dialog has been shown twice, so it relies on
 * all the steps before it.
 */
package com.ft.news.presentation.main

import android.graphics.drawable.ColorDrawable
import android.widget.ExpandableListView
import androidx.core.view.GravityCompat
import com.ft.news.R
import com.ft.news.domain.settings.SettingsActivity
import com.ft.news.presentation.navigation.NavigationMenuView
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.squareup.otto.Bus
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The drawer shows the sections the web app sends, highlights the current one, and its items act. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class DrawerTest {
    @Test
    fun drawerListsTheWebAppsSectionsHighlightsTheCurrentOneAndItsItemsAct() {
        val screen = MainScreen(Start.launcherIntent())
        screen.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        val activity = screen.activity
        val drawer = activity.binding.drawerLayout
        val base = ContentServerApp.server.url
        // Parses what screen.sent holds for loadUrl as a JSON array and takes url from its first
        // object.
        fun loaded() = JSONArray(screen.sent("loadUrl")).getJSONObject(0).getString("url")
        // performClick alone does not run work posted by the click; idling afterwards lets its
        // effects land before the next assertion.
        fun android.view.View.tap() = performClick().also { screen.idle() }
        fun NavigationMenuView.click(row: Int) = screen.tapRow(this, row)

        screen.call("""fire {"name":"onTopLevelNavChanged","version":1,"args":[{"title":"Home","url":"/stream/home"},""" +
            """{"navTitle":"World","url":"/stream/world","children":[{"title":"UK","url":"/stream/uk"}]},""" +
            """{"navTitle":"","title":"Markets","url":"/stream/markets"}]}""")
        val sections = activity.binding.menuMain.menu
        // An empty navTitle falls back to the title.
        assertEquals(listOf("Home", "World", "Markets"), (0 until sections.size()).map { sections.getItem(it).title.toString() })
        // Child urls are joined to the content server's base: with a base ending in "/", the route
        // "/stream/uk" becomes base + "stream/uk" in the row's intent.
        assertEquals(base + "stream/uk", sections.getItem(1).subMenu!!.getItem(0).intent!!.dataString)

        // Opening the drawer closes the web app's overlays; the page on show is highlighted.
        drawer.openDrawer(GravityCompat.START, false)
        // Idling lets the drawer-open callback run, after which closeOverlays is expected among
        // the sent messages.
        screen.idle()
        assertNotNull(screen.sent("closeOverlays"))
        // Calls the web view client's history callback directly as if the page had navigated to
        // the home stream, then runs 100 ms of main-looper time so the highlight can update.
        shadowOf(screen.webView).webViewClient.doUpdateVisitedHistory(screen.webView, base + "stream/home", false)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val rows = activity.binding.menuMain.getChildAt(0) as ExpandableListView
        // A row counts as highlighted only when its group view's background is a ColorDrawable of
        // exactly that colour; any other background, or none, gives false.
        fun highlighted(row: Int) = (rows.expandableListAdapter.getGroupView(row, false, null, rows).background as? ColorDrawable)?.color == 0x11FFFFFF
        assertEquals(listOf(true, false), listOf(highlighted(0), highlighted(1)))

        // A section loads its route.
        activity.binding.menuMain.click(0)
        assertEquals("/stream/home", loaded())
        drawer.closeDrawer(GravityCompat.START, false)

        // Header items.
        activity.binding.navHeaderView.menuSearch.tap()
        assertEquals("/search", loaded())
        activity.binding.navHeaderView.menuMyft.tap()
        assertNotNull(screen.sent("toggleMyFt"))
        activity.binding.navHeaderView.menuLogin.tap()
        // The login message is polled with idle rather than checked right after the tap.
        assertTrue(screen.idle { screen.sent("displayLogin") != null })

        // Extras: settings, then help, which the web app turns on, with its help pages and feedback.
        activity.binding.menuExtras.click(1)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        screen.call("""fire {"name":"configureActionbarButtons","version":1,"args":[{"displayFeedback":true}]}""")
        assertTrue(activity.binding.menuExtras.menu.findItem(R.id.menu_help).isVisible)
        // Looked up anew on each call, so after each click on extras row 2 it returns the dialog
        // then registered under that class-name tag.
        fun help() = activity.supportFragmentManager.findFragmentByTag(HelpOptionsDialogFragment::class.java.name)!!
            .requireView().requireViewById<NavigationMenuView>(R.id.menu_help_and_feedback)
        activity.binding.menuExtras.click(2)
        help().click(0)
        // Help row 0 starts a view intent on the FAQ page with subscriptions hidden by its query
        // parameter.
        assertEquals("https://help.newsapp.example/faq/topic/our-app?hide-subscriptions=true", shadowOf(activity).nextStartedActivity.dataString)
        activity.binding.menuExtras.click(2)
        help().click(1)
        assertTrue(screen.idle { screen.sent("sendFeedback") != null })

        // A closed help dialog's menu leaves the app's bus: only the drawer's two menus still hear the page's URL.
        val handlers = Bus::class.java.getDeclaredField("handlersByType").apply { isAccessible = true }
            .get(EventBusFactory.getInstance()) as Map<*, Set<*>>
        // Polls until exactly two handlers for CurrentUrlUpdatedEvent remain; a third would mean a
        // help menu is still registered.
        assertTrue(screen.idle { handlers[CurrentUrlUpdatedEvent::class.java]!!.size == 2 })
    }
}
