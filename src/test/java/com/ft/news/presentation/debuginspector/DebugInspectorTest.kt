package com.ft.news.presentation.debuginspector

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ft.news.presentation.debuginspector.models.InspectorEventCategory
import com.ft.news.presentation.debuginspector.models.InspectorEventTag
import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class DebugInspectorTest {
    @Test
    fun fiveTapsOnTheAppVersionOpenTheInspectorWhichListsFiltersExpandsAndClearsTheAppsEvents() {
        val screen = MainScreen(Start.launcherIntent())
        screen.call("fire {\"name\":\"appStart\",\"version\":1,\"args\":[{}]}")
        screen.tap("Settings")
        repeat(5) { screen.pref("PREF_APP_VERSION") }
        screen.tap("debug_inspector_button")
        val dialog = (screen.front as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DebugInspectorDialogFragment>().single()
        val inspector = ViewModelProvider(dialog)[DebugInspectorViewModel::class.java]

        // While it shows, the page reads the structure: a network call, bridge traffic and logs wait
        // behind the new-events banner, which puts them on top, newest first.
        screen.call("getAsync structure [{\"version\":1}]")
        screen.wait(300)
        val pending = inspector.pendingEventsCount
        screen.tap("Show $pending new events")
        val events = inspector.visibleEvents
        assertEquals(InspectorEventCategory.entries.toSet(), events.take(pending).map { it.category }.toSet())
        assertEquals(events.sortedByDescending { it.timestamp }, events)

        // Filters: by category (logs and network off), then by topic tag.
        screen.tap("Logs")
        screen.tap("Network")
        assertEquals(setOf(InspectorEventCategory.BRIDGE), inspector.visibleEvents.map { it.category }.toSet())
        screen.tap("Startup")
        assertTrue(inspector.visibleEvents.isNotEmpty() && inspector.visibleEvents.all { InspectorEventTag.STARTUP in it.tags })
        assertTrue(inspector.visibleEvents.any { it.title == "appStart" })
        screen.tap("Startup")

        // The structure the page got is a long payload: shown in part until expanded.
        assertTrue(inspector.visibleEvents.first().title.startsWith("getter-response-"))
        screen.tap("Show more")
        screen.tap("Show less")

        // Clear all empties the inspector and the store behind it.
        screen.tap("Clear all")
        assertTrue(inspector.displayedEvents.isEmpty() && DebugInspectorStore.bridgeEntries.value.isEmpty())
    }
}
