/*
 * Opens the notification settings screen for a signed-in user and drives its master switch, rows
 * and Up button through MainScreen. The master switch writes its preference, updates its label and
 * enables or disables the rows. Toggling myFT instant alerts must reach the content server as a
 * POST for the user. The last part blocks the app's notifications in the shadow
 * NotificationManager and reopens the screen. The switch must then be disabled, and the settings
 * button must open the system's notification settings.
 */
package com.ft.news.domain.settings

import android.accounts.AccountManager
import android.app.NotificationManager
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.ft.news.R
import com.ft.news.presentation.main.MainActivity
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class NotificationsSettingsTest {
    @Test
    fun masterSwitchMyFtInstantAlertsUpAndTheWarningWhenNotificationsAreBlocked() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val screen = MainScreen(Start.launcherIntent())
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"u1\",\"level\":\"Subscribed\"}}]}")
        // Waits until the login has made an account, so the screen below treats the user as signed
        // in.
        assertTrue(screen.idle { AccountManager.get(app).accounts.isNotEmpty() })

        screen.tap("menu_notifications")
        // front is the activity the tap brought up.
        val settings = screen.front as NotificationsSettingsActivity
        val master = settings.findViewById<SwitchCompat>(R.id.master_switch)!!
        val label = settings.findViewById<TextView>(R.id.master_switch_label)!!
        // single requires exactly one NotificationsFragment in the activity.
        val rows = settings.supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single()
        val breaking = rows.findPreference<Preference>("SettingsConstants.PREF_PUSH_BREAKING_ON")!!
        assertTrue(master.isChecked && master.isEnabled && breaking.isEnabled)
        assertEquals("On", label.text)
        // Signed in, the top stories row shows; the debug row never does.
        assertTrue(rows.findPreference<Preference>("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")!!.isVisible)
        // Hidden even while the user is signed in.
        assertFalse(rows.findPreference<Preference>("SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON")!!.isVisible)

        // The master switch off: stored, and every row disabled.
        screen.tap("master_switch")
        // The stored flag defaults to true here, so false shows the tap was written.
        assertFalse(prefs.getBoolean("SettingsConstants.PREF_NOTIFICATIONS_ON", true))
        assertEquals("Off", label.text)
        assertFalse(breaking.isEnabled)
        // A second tap turns the switch on again, and the rows follow.
        screen.tap("master_switch")
        assertTrue(breaking.isEnabled)

        // myFT instant alerts: a change is sent to the API for the signed-in user.
        screen.pref("SettingsConstants.PREF_PUSH_MY_FT")
        // The toggle is sent as on for the signed-in user.
        assertTrue(screen.idle { ContentServerApp.server.requests.contains("POST /myft/appinstant status=true") })

        // Up goes to the main screen, the parent the manifest gives.
        assertTrue(settings.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        // The next activity started is MainActivity, the parent the manifest gives.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
        // Returns to the main screen so the next tap reopens settings from there.
        screen.back()

        // With the app's notifications blocked, the screen warns and its button opens the system's settings.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The screen is opened again so it reads the blocked state when it starts.
        screen.tap("menu_notifications")
        // A fresh lookup, because the earlier activity has finished.
        assertFalse((screen.front as NotificationsSettingsActivity).findViewById<SwitchCompat>(R.id.master_switch)!!.isEnabled)
        screen.tap("btn_settings")
        // The button starts the system screen through ACTION_APP_NOTIFICATION_SETTINGS.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
