package com.ft.news.domain.notifications

import android.webkit.CookieManager
import androidx.preference.PreferenceManager
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class TopicSubscriptionTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The topic operations the app asked of FCM, which keeps them until Google Play services take them. */
    private fun asked() = app.getSharedPreferences("com.google.android.gms.appid", 0)
        .getString("topic_operation_queue", "")!!.split(",").filter { it.isNotEmpty() }

    @Test
    fun settingsMoveTheirTopicsAndLoginAndLogoutMoveMyFtAndTopStoriesAndRegisterWithEnvoy() {
        val screen = MainScreen(Start.launcherIntent())
        val requests = ContentServerApp.server.requests

        // Breaking news on and off, on the notification settings screen (the region is the UK edition's).
        screen.tap("menu_notifications")
        var before = asked().size
        screen.pref("SettingsConstants.PREF_PUSH_BREAKING_ON")
        assertTrue(screen.idle { asked().drop(before) == listOf("S!breaking_uk") })
        screen.pref("SettingsConstants.PREF_PUSH_BREAKING_ON")
        assertTrue(screen.idle { asked().drop(before) == listOf("S!breaking_uk", "U!breaking_uk") })
        screen.back()

        // Signed out, the web app turns myFT and top stories on: there is no user's topic yet.
        screen.call("fire {\"name\":\"toggleNotification\",\"version\":1,\"args\":[{\"type\":\"myFT\",\"state\":true}]}")
        screen.call("fire {\"name\":\"toggleNotification\",\"version\":1,\"args\":[{\"type\":\"top_story\",\"state\":true}]}")
        // The login page leaves its session cookie, then the web app hands in the user.
        CookieManager.getInstance().setCookie(ContentServerApp.server.url, "FTSession_s=s1")
        before = asked().size
        screen.call("fire {\"name\":\"login\",\"version\":1,\"args\":[{\"user\":{\"uuid\":\"u1\",\"level\":\"Subscribed\"}}]}")
        assertTrue(screen.idle { requests.any { it.startsWith("POST /envoyusersubscriptions/prod/v1 ") } })
        val envoy = requests.single { it.startsWith("POST /envoyusersubscriptions/prod/v1 ") }
        assertTrue(listOf("session=s1", "uuid=u1", "topic=topstory").all { envoy.contains(it) })
        assertTrue(screen.idle { asked().drop(before).containsAll(listOf("S!myFT_u1", "S!top_story", "S!top_story_uk")) })

        before = asked().size
        screen.call("fire {\"name\":\"logOut\",\"version\":1,\"args\":[{}]}")
        assertTrue(screen.idle { asked().drop(before).containsAll(listOf("U!myFT_u1", "U!top_story", "U!top_story_uk")) })
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
            .getBoolean("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS", true))
    }
}
