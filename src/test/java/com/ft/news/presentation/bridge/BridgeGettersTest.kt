package com.ft.news.presentation.bridge

import android.content.Intent
import android.net.Uri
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
import org.robolectric.annotation.Config

/**
 * B2: the getters the page calls answer from the program's own state. (A stored article and image: #6's
 * ManualRefreshTest; policies with pe_overrides: PeriodicSyncTest; the structure: MainScreenTest.)
 */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class BridgeGettersTest {

    @Test
    fun gettersAnswerFromThePoliciesStructureDateReferrersAndNotificationSwitches() {
        // The web app told its version on an earlier run: the app fetches the policies as it starts.
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        fun get(key: String, data: String) = JSONObject(screen.call("get $key [$data]") as String)

        // The policies; the page's version is kept for the next fetch.
        assertTrue(screen.idle { get("policies", """{"version":1,"webAppVersion":"v331.0.0"}""").optJSONObject("result")?.has("kmptracker") == true })
        assertEquals("v331.0.0", VersionsUtils.getAssetVersion(screen.activity))

        // The structure's date.
        val structure = get("structure", """{"version":1}""").getJSONObject("result")
        assertEquals(structure.getLong("last_modified_date"), get("structureLastModifiedDate", """{"version":1}""").getLong("result"))

        // Referrers: the launcher's, then a push tap's, which is handed out once for its article.
        assertEquals("direct", get("referer", """{"version":1}""").getString("result"))
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ftapp:///content/a1")).putExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE", "breaking"))
        assertEquals("breaking", get("pushNotificationReferrer", """{"version":1,"uuid":"a1"}""").getString("result"))
        assertTrue(get("pushNotificationReferrer", """{"version":1,"uuid":"a1"}""").isNull("result"))

        // Notification switches, as the page toggles them; an unknown type is off.
        assertEquals(false, get("areNotificationsEnabledFor", """{"version":1,"type":"breaking_news"}""").get("result"))
        screen.call("""fire {"name":"toggleNotification","version":1,"args":[{"type":"breaking_news","state":true}]}""")
        assertEquals(true, get("areNotificationsEnabledFor", """{"version":1,"type":"breaking_news"}""").get("result"))
        assertEquals(false, get("areNotificationsEnabledFor", """{"version":1,"type":"sport"}""").get("result"))
    }
}
