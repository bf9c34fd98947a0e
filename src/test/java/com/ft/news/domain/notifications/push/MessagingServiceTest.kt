/*
 * Runs the app under ContentServerApp, signs a user in through the web app's login message, then
 * feeds intents to the messaging service through MainScreen.push. An article push is checked for
 * its notification, its group summary, the pushed-content history and a sync request for that one
 * article on the signed-in account. Further pushes check that requiredAmmitFlags is matched
 * against the stored policies. An elections push updates the shared module's results with no
 * notification, and a new-token push is stored and handed to AppsFlyer. Sign-in must finish first,
 * because the sync status is looked up on its account.
 */
package com.ft.news.domain.notifications.push

import android.accounts.AccountManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.preference.PreferenceManager
import com.appsflyer.AppsFlyerLib
import com.ft.app.SharedModule
import com.ft.news.app.DismissNotificationReceiver
import com.ft.news.domain.authentication.AuthenticationManagerImpl
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class MessagingServiceTest {
    @Test
    fun articlePushIsPostedRecordedAndSyncedResultsGoToTheElectionPathAndANewTokenIsHandedOn() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The web app's version, as an earlier launch left it: the main screen fetches and stores the policies.
        VersionsUtils.setAssetVersion(app, "1.0")
        val screen = MainScreen(Start.launcherIntent())
        // Waits until the policies are stored, seen by a key they hold; the flag checks below read
        // them.
        assertTrue(screen.idle { prefs.contains("c1d5ecfa-350f-4c4a-bc8f-04d9094e8eae") })
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"u1\",\"level\":\"Subscribed\"}}]}")
        assertTrue(screen.idle { AccountManager.get(app).getAccountsByType(AuthenticationManagerImpl.ACCOUNT_TYPE).isNotEmpty() })
        // single also requires that exactly one account of this type exists.
        val account = AccountManager.get(app).getAccountsByType(AuthenticationManagerImpl.ACCOUNT_TYPE).single()

        // Flags are matched against the stored policies with the key lower-cased and the value in any case.
        screen.push(article("a1").putExtra("requiredAmmitFlags", "{\"KmpTracker\":\"TRUE\"}"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A notification's tag is the push's label and its id is the uuid's hashCode, so each
        // article gets its own slot.
        val posted = notifications.getNotification("Top stories", "a1".hashCode())
        assertEquals(PushNotification.CHANNEL_ID, posted.channelId)
        assertEquals("Top stories", posted.group)
        // The group summary is posted with no tag under the hashCode of the group name, and has
        // FLAG_GROUP_SUMMARY set.
        assertTrue(notifications.getNotification(null, "Top stories".hashCode()).flags and Notification.FLAG_GROUP_SUMMARY != 0)
        assertEquals(listOf("a1"), PushedContentHistoryHelper(app).get().map { it.uuid })
        // The sync request targets the signed-in account and names the single article in its
        // extras.
        assertEquals("a1", ShadowContentResolver.getStatus(account, "com.ft.news.content.FtContentProvider").syncExtras.getString("SingleArticleUUID"))
        // Swiping it away reaches the receiver the manifest registers.
        val dismissed = shadowOf(posted.deleteIntent).savedIntent
        // Resolving through the package manager proves the manifest registers exactly one receiver
        // for that Intent.
        assertEquals(DismissNotificationReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(dismissed, 0).single().activityInfo.name)

        // Without flags it is shown; with a flag that the policies do not hold it is dropped.
        screen.push(article("a2"))
        assertNotNull(notifications.getNotification("Top stories", "a2".hashCode()))
        // The stored policy under kmptracker is true, as the a1 push showed, so requiring false
        // drops this push.
        screen.push(article("a3").putExtra("requiredAmmitFlags", "{\"kmptracker\":\"false\"}"))
        assertNull(notifications.getNotification("Top stories", "a3".hashCode()))

        // Election results go to the shared module's processor (and the widgets are redrawn), with no notification.
        screen.push(Intent(RECEIVE).putExtra("from", "/topics/elections").putExtra("results", RESULTS))
        // resultsCalled comes from the house section's results_called, which is 1.
        assertEquals(1, SharedModule.getLatestElectionResults()!!.house.resultsCalled)
        // The three notifications are a1, a2 and the group summary: a3 was dropped and the
        // elections push posts nothing.
        assertEquals(3, notifications.allNotifications.size)

        screen.push(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"))
        assertEquals("t1", prefs.getString(MessagingService.APPS_FLYER_TOKEN_KEY, null))
        assertEquals("t1", AppsFlyerLib.getInstance().uninstallToken)
    }

    /**
     * Every article push comes from the UK top-stories topic with the label Top stories, which
     * becomes the tag and group checked above.
     */
    private fun article(uuid: String) = Intent(RECEIVE).putExtra("from", "/topics/top_story_uk").putExtra("type", "appContent")
        .putExtra("uuid", uuid).putExtra("title", "Title").putExtra("subtitle", "Subtitle").putExtra("label", "Top stories")
        .putExtra("updated", "1700000000000")

    private companion object {
        const val RECEIVE = "com.google.android.c2dm.intent.RECEIVE"
        // The house has 2 results, 1 called, and the senate has 1 of 1.
        const val RESULTS = "{\"house\":{\"total_results\":2,\"results_called\":1,\"results\":[{\"category\":\"dem\",\"total\":1}," +
            "{\"category\":\"not_yet_called\",\"total\":1}]},\"senate\":{\"total_results\":1,\"results_called\":1," +
            "\"results\":[{\"category\":\"rep\",\"total\":1}]},\"last_updated\":\"2026-11-04T03:00:00Z\"}"
    }
}
