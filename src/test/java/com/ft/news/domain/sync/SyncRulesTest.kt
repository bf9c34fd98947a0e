/*
 * Checks the rules the sync code applies to automatic structure refreshes. A second automatic
 * updateStructure within a minute of the last is dropped, while a manual one still goes through.
 * An automatic sync on mobile data fetches nothing until Wi-Fi is joined. A user idle for eight
 * days gets a sync once the last one is a day old, and no second one. Sync requests are counted
 * through Robolectric's content resolver status for the app's single account, and structure
 * fetches through the content server's request log.
 */
package com.ft.news.domain.sync

import android.accounts.AccountManager
import android.os.Looper
import androidx.preference.PreferenceManager
import com.ft.news.domain.authentication.AuthenticationManagerImpl
import com.ft.news.start.AndroidSync
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class SyncRulesTest {
    @Test
    fun automaticRequestsAreThrottledAndTheirSyncsNeedWifiAndAnActiveUserOrADayPassed() {
        val app = RuntimeEnvironment.getApplication()
        val requests = ContentServerApp.server.requests
        val screen = MainScreen(Start.launcherIntent())
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"user-1\"}}]}")
        screen.call("getAsync structure [{\"version\":1}]")
        val account = AccountManager.get(app).getAccountsByType(AuthenticationManagerImpl.ACCOUNT_TYPE).single()
        // Pending sync requests recorded for the account and this authority.
        fun syncRequests() = ShadowContentResolver.getStatus(account, AndroidSync.AUTHORITY, true).syncRequests
        // Moves the main looper's clock a minute on, the length of the throttle window, before the
        // first automatic request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))

        // Throttling: an automatic request within a minute of the last one is dropped; a manual one is not.
        val update = "fire {\"name\":\"updateStructure\",\"version\":2,\"args\":[{\"manuallyTriggered\":%s}]}"
        fun structureRequests() = requests.count { it.startsWith("GET /structure/") }
        screen.call(update.format(false))
        AndroidSync.idle { syncRequests() == 1 }
        // The extras of that one automatic request, reused below to run syncs by hand.
        val automatic = AndroidSync.requested().single().second
        assertEquals("app", automatic.getString("SyncType"))
        screen.call(update.format(false))
        AndroidSync.idle(1_000) { false }
        // The manual request must add exactly one structure fetch; before is that expected count.
        val before = structureRequests() + 1
        screen.call(update.format(true))
        AndroidSync.idle { syncRequests() == 2 && structureRequests() == before }
        AndroidSync.idle(1_000) { false }
        // Still two after a further wait, so the second automatic call left no request behind.
        assertEquals(2, syncRequests())

        // Wi-Fi only (the default): an automatic sync on mobile data does nothing; on Wi-Fi it runs.
        AndroidSync.sync(account, automatic)
        // Run on mobile data, the sync adds no fetch to the count.
        assertEquals(before, structureRequests())
        AndroidSync.joinWifi()
        AndroidSync.sync(account, automatic)
        assertEquals(before + 1, structureRequests())

        // A user who has not opened the app for 8 days gets the day's first automatic sync, no other.
        val day = 24 * 60 * 60 * 1000L
        // Last use 8 days back and last sync exactly one day back make the next automatic sync the
        // day's first.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong(ServerLoadReductionHelper.PREF_LAST_APP_USE_IN_MILLIS_KEY, System.currentTimeMillis() - 8 * day)
            .putLong(ServerLoadReductionHelper.PREF_LAST_SYNC_TIME_IN_MILLIS_KEY, System.currentTimeMillis() - day)
            .commit()
        AndroidSync.sync(account, automatic)
        assertEquals(before + 2, structureRequests())
        AndroidSync.sync(account, automatic)
        // Same extras on the same day: the count stays at before + 2.
        assertEquals(before + 2, structureRequests())
    }
}
