/*
 * Signs a user in, hands in the web app's font sizes, then opens the settings screen and drives
 * its rows through MainScreen. The test checks the account and version rows, font size, offline
 * reading and region. Five taps on the version row bring up the environment selector; its debug
 * inspector, QA tool and environment buttons are tried in turn. The last button sets Staging,
 * schedules MainActivity through AlarmManager and exits the process. A SecurityManager catches
 * that exit so the JVM keeps running and the status can be checked.
 */
package com.ft.news.domain.settings

import android.accounts.AccountManager
import android.app.AlarmManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.presentation.debuginspector.DebugInspectorDialogFragment
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.main.QaToolHelper
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import java.security.Permission
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class SettingsTest {
    @Test
    fun regionOfflineReadingFontSizeAccountAboutAndTheEnvironmentSelectorWithItsToolsAndRestart() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val screen = MainScreen(Start.launcherIntent())
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"u1\",\"level\":\"Subscribed\"}}]}")
        // Waits for the account, so the account row shows a signed-in subscription.
        assertTrue(screen.idle { AccountManager.get(app).accounts.isNotEmpty() })
        // The web app hands in its font sizes (key and name), the medium one chosen.
        screen.call("fire {\"name\":\"configureActionbarButtons\",\"version\":1,\"args\":[{\"displayFontSizePicker\":true,\"fontSizeDetails\":" +
            "{\"currentFontTypeKey\":\"m\",\"fontTypes\":[{\"key\":\"s\",\"name\":\"Small\"},{\"key\":\"m\",\"name\":\"Medium\"}]}}]}")

        screen.tap("Settings")
        // front is the activity the tap brought up.
        val settings = screen.front as SettingsActivity
        val list = settings.supportFragmentManager.fragments.filterIsInstance<SettingsActivity.SettingsActivityFragment>().single()
        val account = list.findPreference<Preference>(SettingsConstants.PREF_SIGNED_IN)!!
        // The login level Subscribed appears as Subscription: Standard.
        assertEquals("Account" to "Subscription: Standard", account.title to account.summary)
        assertTrue(list.findPreference<Preference>(SettingsConstants.PREF_APP_VERSION)!!.summary!!.isNotEmpty())
        // The debug category is absent from this screen.
        assertNull(list.findPreference<Preference>("DEBUG_PREFS_CATEGORY"))

        // Font size: the names are listed and a key is stored, which the web app is told.
        val fontSize = list.findPreference<ListPreference>(SettingsConstants.PREF_FONT_SIZE)!!
        // The row lists the names the web app gave, in its order.
        assertArrayEquals(arrayOf<CharSequence>("Small", "Medium"), fontSize.entries)
        // The stored value is the key s, not the name Small.
        screen.pref(SettingsConstants.PREF_FONT_SIZE, "s")
        // outbound holds the messages sent to the web app; one must carry the chosen key.
        assertTrue(screen.outbound().any { it.key == "changeFontSize" && it.payload.contains("\"key\":\"s\"") })

        // Offline reading: the choice is stored and shown.
        screen.pref(SettingsConstants.PREF_OFFLINE_READING_DOWNLOAD_OPTIONS, "NONE")
        assertEquals("NONE", prefs.getString(SettingsConstants.PREF_OFFLINE_READING_DOWNLOAD_OPTIONS, null))
        // The stored NONE is shown as Never.
        assertEquals("Never", list.findPreference<Preference>(SettingsConstants.PREF_OFFLINE_READING_DOWNLOAD_OPTIONS)!!.summary)

        // A new region: the US edition's structure is fetched and a content sync requested.
        screen.pref(SettingsConstants.PREF_UPDATE_REGION, "us")
        // The region change fetches structure 14 with region=us.
        assertTrue(screen.idle { ContentServerApp.server.requests.any { it.startsWith("GET /structure/14?region=us") } })
        // A non-null sync status means a content sync was requested on the account.
        assertTrue(screen.idle { ShadowContentResolver.getStatus(AccountManager.get(app).accounts.single(), "com.ft.news.content.FtContentProvider") != null })

        // Five taps on the app version bring up the environment selector, with the debug inspector and QA tool.
        repeat(5) { screen.pref(SettingsConstants.PREF_APP_VERSION) }
        screen.tap("debug_inspector_button")
        assertTrue(settings.supportFragmentManager.fragments.any { it is DebugInspectorDialogFragment })
        repeat(5) { screen.pref(SettingsConstants.PREF_APP_VERSION) }
        screen.tap("qatool_button")
        // The QA tool opens through an Intent with this action.
        assertEquals(QaToolHelper.ACTION_LAUNCH_QA_TOOL, shadowOf(app).nextStartedActivity.action)

        // Another environment: it is set, the app is scheduled to start again and the process ends.
        repeat(5) { screen.pref(SettingsConstants.PREF_APP_VERSION) }
        val exits = mutableListOf<Int>()
        // This SecurityManager records the exit status and throws, so System.exit cannot end the
        // test JVM. The empty checkPermission lets every other check pass, including the reset in
        // finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
            override fun checkPermission(perm: Permission) {}
        })
        try {
            // The exception thrown on exit is caught and ignored, so the test can go on to check
            // the status.
            screen.tap("staging_button")
        } catch (e: SecurityException) {
        } finally {
            // Removes the SecurityManager even if the tap throws something else.
            System.setSecurityManager(null)
        }
        // Exactly one exit, with status 0.
        assertEquals(listOf(0), exits)
        assertEquals(FTEnvironment.Staging, SharedModule.environment)
        // The restart is an alarm whose PendingIntent starts MainActivity.
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .any { shadowOf(it.operation).savedIntent.component?.className == MainActivity::class.java.name })
        // Leaves the settings screen once the checks are done.
        screen.back()
    }
}
