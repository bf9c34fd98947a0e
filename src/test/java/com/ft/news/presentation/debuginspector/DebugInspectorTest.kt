package com.ft.news.presentation.debuginspector

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.ft.news.presentation.debuginspector.models.InspectorEventCategory
import com.ft.news.presentation.debuginspector.models.InspectorEventTag
import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.Device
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
        val device = Device(screen)
        screen.call("fire {\"name\":\"appStart\",\"version\":1,\"args\":[{}]}")
        device.tap("Open navigation drawer")
        device.tap("Settings")
        device.tap("App version", times = 5)
        device.tap("Debug inspector")
        val dialog = device.topWindow()
        val inspector = ViewModelProvider(dialog.findViewTreeViewModelStoreOwner()!!)[DebugInspectorViewModel::class.java]
        val shown = { device.describe(device.topWindow()).joinToString("\n") }
        assertTrue("\"Debug Inspector\"" in shown())

        // While it shows, the page reads the structure: a network call, bridge traffic and logs wait
        // behind the new-events banner, which puts them on top, newest first.
        screen.call("getAsync structure [{\"version\":1}]")
        device.idle()
        val pending = inspector.pendingEventsCount
        assertTrue("\"Show $pending new events\"" in shown())
        device.tap("Show $pending new events")
        val events = inspector.visibleEvents
        assertEquals(InspectorEventCategory.entries.toSet(), events.take(pending).map { it.category }.toSet())
        assertEquals(events.sortedByDescending { it.timestamp }, events)

        // Filters: by category (logs and network off), then by topic tag.
        device.tap("Logs")
        device.tap("Network")
        assertEquals(setOf(InspectorEventCategory.BRIDGE), inspector.visibleEvents.map { it.category }.toSet())
        device.tap("Startup")
        assertTrue(inspector.visibleEvents.isNotEmpty() && inspector.visibleEvents.all { InspectorEventTag.STARTUP in it.tags })
        assertTrue("\"appStart\"" in shown())
        device.tap("Startup")

        // The structure the page got is a long payload: shown in part until expanded.
        assertTrue(inspector.visibleEvents.first().title.startsWith("getter-response-"))
        device.tap("Show more")
        assertTrue("\"Show less\"" in shown())

        // Clear all empties the inspector and the store behind it.
        device.tap("Clear all")
        assertTrue(inspector.displayedEvents.isEmpty() && DebugInspectorStore.bridgeEntries.value.isEmpty())
        assertTrue("getter-response-" !in shown())
    }
}
