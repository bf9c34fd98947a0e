package com.ft.news.presentation.main

import android.content.Intent
import android.net.Uri
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.zip.DeflaterOutputStream
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Each intent that processIntent handles ends where its code sends it. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class IntentRoutingTest {
    @Test
    fun intentsReachTheWebAppACustomTabThePaywallTheQaToolOrTheirFallback() {
        // The device's proxy setting sends the email click host to a local server, which redirects to the article.
        val proxy = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // No tunnel for https: those hosts stay out of reach.
                override fun dispatch(request: RecordedRequest) = when {
                    request.method == "CONNECT" -> MockResponse().setResponseCode(403)
                    request.requestUrl?.host == "click.news-alerts.publisher.example" ->
                        MockResponse().setResponseCode(302).setHeader("Location", "http://www.publisher.example/content/from-email")
                    else -> MockResponse()
                }
            }
        }
        proxy.start()
        listOf("http", "https").forEach {
            System.setProperty("$it.proxyHost", proxy.hostName)
            System.setProperty("$it.proxyPort", "${proxy.port}")
        }
        val screen = MainScreen(Start.launcherIntent())
        screen.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        val activity = screen.activity
        fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        fun sent(key: String) = JSONArray(screen.sent(key)!!).getJSONObject(0)

        // An ftapp: link is a route of the web app.
        screen.newIntent(view("ftapp:///stream/world"))
        assertEquals("/stream/world", sent("loadUrl").getString("url"))

        // An article link from another app: its content redirect is looked up (not reachable: the link stays),
        // then it goes in as a deep link with the other app as referrer.
        screen.newIntent(view("https://www.publisher.example/content/abc-123").putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.mail")))
        assertTrue(screen.idle { screen.sent("deeplink") != null })
        assertEquals("/content/abc-123", sent("deeplink").getString("url"))
        assertEquals("android-app://com.mail", sent("deeplink").getString("referrer"))
        assertTrue(screen.sent("setReferrer")!!.contains("com.mail"))

        // A push tap: the article, with the push type as referrer.
        screen.newIntent(Intent(Intent.ACTION_MAIN).putExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE", "breaking")
            .putExtra(ArticleUriHelper.FIREBASE_MESSAGE_PAYLOAD_EXTRA_URL, "https://www.publisher.example/content/push-1"))
        assertEquals("/content/push-1", sent("deeplink").getString("url"))
        assertEquals("breaking", sent("deeplink").getString("referrer"))

        // An email link: the click is pinged, then the article it leads to opens.
        screen.newIntent(view("http://click.news-alerts.publisher.example/f/a/xyz"))
        assertTrue(screen.idle { sent("deeplink").getString("url") == "/content/from-email" })
        val pinged = generateSequence { proxy.takeRequest(0, TimeUnit.SECONDS) }.map { "${it.method} ${it.requestUrl}" }.toList()
        assertTrue(pinged.contains("GET http://click.news-alerts.publisher.example/f/a/xyz"))

        // The web app's login callback is handed back to it.
        screen.newIntent(view("ftapp:///auth-login?user=u-1"))
        assertEquals("u-1", sent("cssoCallback").getString("user"))

        // Interactive graphics open in a custom tab.
        screen.newIntent(view("https://ig.publisher.example/2024/chart/"))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals("https://ig.publisher.example/2024/chart/", tab.dataString)
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))

        // The QA tool action opens the web app's QA tool.
        screen.newIntent(Intent(QaToolHelper.ACTION_LAUNCH_QA_TOOL).putExtra(QaToolHelper.EXTRA_INTERNAL_LAUNCH_QA, true))
        assertEquals(ContentServerApp.server.url + "qatool", shadowOf(screen.webView).lastLoadedUrl)

        // A link the app can't read falls back to the browser, on the site's home page.
        screen.newIntent(view("https://www.publisher.example/world"))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals("https://www.publisher.example", browser.dataString)
        assertEquals(Uri.parse("android-app://com.ft.news"), browser.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER))

        // An email link whose click can't be pinged (no tunnel): the article it carries opens in the web app, on the
        // production host the router knows (the content server's host is not one).
        SharedModule.environment = FTEnvironment.Production
        val packed = ByteArrayOutputStream().also { out ->
            DeflaterOutputStream(out).use { it.write("u=42&l=https://www.publisher.example/content/em-1".toByteArray()) }
        }
        screen.newIntent(view("https://email.news-alerts.publisher.example/c/" + Base64.getUrlEncoder().encodeToString(packed.toByteArray())))
        assertTrue(screen.idle { sent("deeplink").getString("url") == "/content/em-1" })
        assertNull(shadowOf(activity).nextStartedActivity)
        proxy.shutdown()
    }
}
