/*
 * Follows election results from a push payload to the widget's view model and across a restart of
 * the shared graph. updateElectionResultsFromPush returns false for payloads it refuses. The
 * widget shows results only while the structure's widget list names the midterms component.
 */
package com.ft.elections

import android.app.Application
import android.os.Looper
import com.ft.app.SharedModule
import com.ft.app.di.DI
import com.ft.app.inNextStart
import com.ft.app.sharedModuleContext
import com.ft.elections.domain.ElectionRepository
import com.ft.elections.domain.ElectionResultsState
import com.ft.elections.domain.ElectionWidgetConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectionsTest {

    /**
     * The defaults add up: house 200 + 210 + 25 = 435 with 410 called, and senate 20 + 15 = 35 of
     * 35. Setting houseDem to 201 makes the house total 436 and the called count 411.
     */
    private fun payload(houseDem: Int = 200, lastUpdated: String = "2026-11-04T03:00:00Z") = """{
        "house": {"total_results": 435, "results_called": 410, "results": [
            {"category": "dem", "total": $houseDem}, {"category": "rep", "total": 210}, {"category": "not_yet_called", "total": 25}]},
        "senate": {"total_results": 35, "results_called": 35, "results": [
            {"category": "lead_dem", "total": 20}, {"category": "rep", "total": 15}, {"category": "rep_no_election", "total": 38}]},
        "last_updated": "$lastUpdated"}"""

    /**
     * The main looper is idled first, so updates posted to it reach the elections value before it
     * is read.
     */
    private fun widgetResults() = SharedModule.midtermsViewModel.elections.also { shadowOf(Looper.getMainLooper()).idle() }.value

    @Test
    fun pushedResultsReachTheWidgetWhileTheStructureEnablesItAndSurviveARestart() {
        sharedModuleContext()
        assertTrue(SharedModule.updateElectionWidgetConfigFromStructure("""{"widget_custom_components":["usMidterms2026"]}"""))
        assertTrue(SharedModule.updateElectionResultsFromPush(payload()))
        assertEquals(200, widgetResults()!!.house.results.single { it.category.name == "DEM" }.total)
        assertEquals(1_793_761_200_000, widgetResults()!!.lastUpdatedEpochMillis)

        SharedModule.updateElectionWidgetConfigFromStructure("""{"widget_custom_components":["other"]}""")
        // With the component missing from the structure, the widget sees no results even though
        // results were pushed.
        assertNull(widgetResults())
        SharedModule.updateElectionWidgetConfigFromStructure("""{"widget_custom_components":["usMidterms2026"]}""")

        // After ElectionResultsState is reset, the next start still finds the results and the
        // enabled flag, so both come back from storage.
        ElectionResultsState.reset()
        inNextStart {
            assertEquals(435, DI.get<ElectionRepository>().elections.value!!.house.totalResults)
            assertTrue(DI.get<ElectionWidgetConfigRepository>().isEnabled.value)
        }
    }

    @Test
    fun badPushPayloadsAreRefusedAndKeepTheLastResults() {
        sharedModuleContext()
        assertTrue(SharedModule.updateElectionResultsFromPush(payload()))

        assertFalse(SharedModule.updateElectionResultsFromPush(payload(houseDem = 201)))
        assertFalse(SharedModule.updateElectionResultsFromPush(payload(lastUpdated = "yesterday")))
        assertFalse(SharedModule.updateElectionResultsFromPush("""{"house": {}}"""))
        // Each refused payload left the first payload's figures in place.
        assertEquals(200, ElectionResultsState.elections.value!!.house.results.single { it.category.name == "DEM" }.total)
    }
}
