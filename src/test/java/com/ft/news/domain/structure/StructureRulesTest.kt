/*
 * Drives MainActivity through its bridge against the local content server. A manually triggered
 * updateStructure must fetch structure version 14 for the region saved in the settings. After
 * updateStructurePath points the refresh at a path whose answer has no version, that answer is
 * refused, a no-connection message appears on screen and the stored structure file still holds the
 * UK edition. The environment and the region preference are set before the request log is cleared,
 * so only the refresh's own requests are checked.
 */
package com.ft.news.domain.structure

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.R
import com.ft.news.start.AndroidSync
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class StructureRulesTest {
    @Test
    fun structureIsAskedForTheChosenRegionUnderTheEndpointAndOneWithoutVersionIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val server = ContentServerApp.server
        val screen = MainScreen(Start.launcherIntent())
        // The API endpoint as the environments give it, with no trailing "/"; the region picked in the settings.
        SharedModule.environment = FTEnvironment.Development(server.url.trimEnd('/'), server.url, server.url)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_UPDATE_REGION", "asia").commit()
        // Cleared after setup so that a structure request made at launch cannot satisfy the first
        // check.
        server.requests.clear()
        val refresh = "fire {\"name\":\"updateStructure\",\"version\":2,\"args\":[{\"manuallyTriggered\":true}]}"
        screen.call(refresh)
        // Only the prefix is matched, so the icb value that follows is left unchecked.
        assertTrue(AndroidSync.idle { server.requests.any { it.startsWith("GET /structure/14?region=asia&icb=") } })

        // The web app moves the structure to a path whose answer has no version: it is refused, the
        // stored edition stays and the user is told.
        screen.call("fire {\"name\":\"updateStructurePath\",\"version\":1,\"args\":[{\"path\":\"/policies\"}]}")
        // The condition never holds, so this only lets time pass for the path update to be handled
        // before the next refresh.
        AndroidSync.idle(1_000) { false }
        screen.call(refresh)
        assertTrue(AndroidSync.idle { server.requests.any { it.startsWith("GET /policies?region=asia&icb=") } })
        val message = app.getString(R.string.no_connection)
        assertTrue(AndroidSync.idle { shows(screen.activity.window.decorView, message) })
        // The edition stored by the first refresh must outlive the refused answer.
        assertTrue(app.getFileStreamPath("fruit-structure.json").readText().contains("UK edition"))
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; a leaf
     * that is not a TextView, or a group with no children, yields false.
     */
    private fun shows(view: View, text: String): Boolean =
        (view as? TextView)?.text?.toString() == text ||
            (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })
}
