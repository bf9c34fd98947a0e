package com.ft.news.presentation.bridge

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import com.ft.news.data.api.ContentRepo
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** B2: each getter the page calls answers from the program's own state. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class BridgeGettersTest {

    @Test
    fun gettersAnswerFromTheStructurePoliciesStoredContentReferrersAndNotificationSwitches() {
        // The web app told its version on an earlier run: the app fetches the policies as it starts.
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "v330.1.0")
        val screen = MainScreen(Start.launcherIntent())
        fun get(key: String, data: String) = JSONObject(screen.call("get $key [$data]") as String)

        // Policies as fetched, then with the page's pe_overrides cookie winning key by key; the page's version is kept.
        assertTrue(screen.idle { get("policies", """{"version":1,"webAppVersion":"v331.0.0"}""").optJSONObject("result")?.has("kmptracker") == true })
        assertTrue(ContentServerApp.server.requests.any { it.startsWith("GET /policies?v=v330.1.0") })
        assertEquals("v331.0.0", VersionsUtils.getAssetVersion(screen.activity))
        CookieManager.getInstance().setCookie(ContentServerApp.server.url, "pe_overrides=" + Uri.encode("""{"kmptracker":false,"qa":"on"}"""))
        val policies = get("policies", """{"version":1}""").getJSONObject("result")
        assertEquals(false, policies.get("kmptracker"))
        assertEquals("on", policies.get("qa"))
        assertEquals("true", policies.get("appsflyersdk"))

        // The structure and its date.
        val structure = get("structure", """{"version":1}""").getJSONObject("result")
        assertEquals("UK edition", structure.getString("name"))
        assertEquals(structure.getLong("last_modified_date"), get("structureLastModifiedDate", """{"version":1}""").getLong("result"))

        // A stored article, filled as the article sync fills the store (the image getter's store is the shared
        // module's, filled by the image sync: #6's test asks it).
        val articleJson = JSONObject(File("stubs/content/article.json").readText())
        Thread { ContentRepo(screen.activity.application).insertArticle(articleJson) }.apply { start() }.join()
        val uuid = articleJson.getString("uuid")
        assertEquals("Unsupported version: 4 for key: article",
            get("article", """{"version":4,"article":"$uuid"}""").getJSONObject("error").getString("message"))
        assertEquals("First story", get("article", """{"version":8,"article":"$uuid"}""").getJSONObject("result").getString("title"))

        // Referrers: the launcher's, then a push tap's, which is handed out once for its article.
        assertEquals("direct", get("referer", """{"version":1}""").getString("result"))
        screen.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ftapp:///content/$uuid")).putExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE", "breaking"))
        screen.idle()
        assertEquals("breaking", get("pushNotificationReferrer", """{"version":1,"uuid":"$uuid"}""").getString("result"))
        assertTrue(get("pushNotificationReferrer", """{"version":1,"uuid":"$uuid"}""").isNull("result"))

        // Notification switches, as the page toggles them; an unknown type is off.
        assertEquals(false, get("areNotificationsEnabledFor", """{"version":1,"type":"breaking_news"}""").get("result"))
        screen.call("""fire {"name":"toggleNotification","version":1,"args":[{"type":"breaking_news","state":true}]}""")
        assertEquals(true, get("areNotificationsEnabledFor", """{"version":1,"type":"breaking_news"}""").get("result"))
        assertEquals(false, get("areNotificationsEnabledFor", """{"version":1,"type":"sport"}""").get("result"))
    }
}
