/*
 * Builds the Dagger DataComponent over a Robolectric Application and checks three areas it
 * provides: HostsManager's endpoints for each environment, the networking stack against a
 * MockWebServer, and the DAOs for widget articles and topics. setUp must start the shared module
 * before the component, so the Koin graph and its Settings exist when the component is made.
 * Clearing those Settings makes each test start as if no environment had been chosen. HostsManager
 * reads SharedModule.environment, which is shared across the process, so later assertions depend
 * on what earlier steps set.
 */
package com.ft.news.data.dagger

import android.app.Application
import android.os.Looper
import com.android.volley.toolbox.StringRequest
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.app.di.DI
import com.ft.app.sharedModuleContext
import com.ft.news.data.local.entity.SubscribedTopicEntity
import com.ft.news.data.local.entity.TopStorySubscriptionStatusEntity
import com.ft.news.data.local.entity.WidgetArticleEntity
import com.russhwolf.settings.Settings
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataComponentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Built fresh in setUp for each test.
     */
    private lateinit var component: DataComponent

    @Before
    fun setUp() {
        // As App.onCreate: the shared module first (one graph per process, as in the app), on a first start with no
        // environment chosen yet, then the data component of a release build.
        sharedModuleContext()
        // Clears the stored settings so no environment chosen by an earlier test carries over.
        DI.get<Settings>().clear()
        // The false argument is what gives the release build that the comment above describes;
        // such a build starts on Production.
        component = DaggerDataComponent.factory().create(app, app.applicationContext, false)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun hostsManagerGivesTheEndpointsOfEachEnvironment() {
        // The same HostsManager answers for every environment below, because it reads the
        // environment at each call.
        val hosts = component.hostsManager()
        // A release build starts on Production.
        assertEquals("https://app.newsapp.example/", hosts.baseUrl)
        assertEquals("https://app-api.newsapp.example", hosts.apiEndPoint)
        // Each environment paired with the sandbox name getSandboxName must return for it.
        val sandboxes = mapOf(FTEnvironment.UAT to "main", FTEnvironment.Staging to "staging",
            FTEnvironment.ReleaseCandidate to "release_candidate", FTEnvironment.ReleaseCandidateHeroku to "release_candidate_heroku")
        for ((environment, sandbox) in sandboxes) {
            SharedModule.environment = environment
            assertEquals(sandbox, hosts.getSandboxName(null))
            // baseUrl is the app endpoint plus a trailing slash, while apiEndPoint is the PHP
            // endpoint unchanged.
            assertEquals(environment.appEndpoint + "/", hosts.baseUrl)
            assertEquals(environment.phpApiEndpoint, hosts.apiEndPoint)
        }

        // The web app's endpoints keep the app host; a new app host brings back UAT's APIs.
        hosts.customizeApiEndpoints("https://php.test/", "https://node.test/")
        // The result is a Development environment with the two given API URLs and the app endpoint
        // of the last environment set. Here that is ReleaseCandidateHeroku, the last entry of the
        // map, which keeps its insertion order.
        assertEquals(FTEnvironment.Development("https://php.test/", FTEnvironment.ReleaseCandidateHeroku.appEndpoint, "https://node.test/"),
            SharedModule.environment)
        assertEquals("development", hosts.getSandboxName(null))
        hosts.customizeAppEndpoint("https://next.ft.com")
        // The given host gains a trailing slash in baseUrl.
        assertEquals("https://next.ft.com/", hosts.baseUrl)
        // A new app host resets the PHP API to UAT's and drops the one set through
        // customizeApiEndpoints.
        assertEquals(FTEnvironment.UAT.phpApiEndpoint, hosts.apiEndPoint)
        // HostsManager accepts the first host and refuses this one with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { hosts.customizeAppEndpoint("https://news.example") }
    }

    @Test
    fun networkingStackSendsTheUserAgentSharesWebViewCookiesAndConvertsJson() = runBlocking {
        // The first response sets the session cookie that the later requests must send back.
        server.enqueue(MockResponse().setBody("""[{"uuid":"a1"}]""").addHeader("Set-Cookie", "session=s1; Path=/"))
        server.enqueue(MockResponse().setBody("""{"version":14}"""))
        server.enqueue(MockResponse().setBody("volley"))
        // Points the PHP API at the mock server; the node endpoint argument is null.
        component.hostsManager().customizeApiEndpoints(server.url("/").toString(), null)
        val api = component.appApiService()

        assertEquals("a1", api.getArticles(8, arrayOf("a1")).body()!!.getJSONObject(0).getString("uuid"))
        // The API client must send exactly the component's wrapper user agent.
        assertEquals(component.wrapperUserAgent(), server.takeRequest().getHeader("User-Agent"))
        // The cookie went into the WebView's store, and comes back from there on the next call.
        assertTrue(component.cookiesHelper().getCookies(server.url("/").toString()).any { it.name == "session" && it.value == "s1" })
        // getStructure takes a whole URL, which here is on the mock server.
        assertEquals(14, api.getStructure(server.url("/structure/14").toString()).body()!!.getInt("version"))
        // The second call sends back the cookie from the first, read from the WebView store.
        assertEquals("session=s1", server.takeRequest().getHeader("Cookie"))

        // The Volley queue goes through the same store, by the process-wide CookieHandler.
        val answers = LinkedBlockingQueue<String>()
        // Both the success and the error listener add to the queue, so an error also ends the wait
        // and then fails the equality check with its message.
        component.requestQueue().add(StringRequest(server.url("/v").toString(), { answers.add(it) }, { answers.add(it.toString()) }))
        var answer: String? = null
        // Volley delivers on the main looper, which Robolectric runs only when idled. Each pass
        // idles it and waits 20 ms, so 500 passes wait about ten seconds at most.
        repeat(500) {
            if (answer == null) {
                shadowOf(Looper.getMainLooper()).idle()
                answer = answers.poll(20, TimeUnit.MILLISECONDS)
            }
        }
        assertEquals("volley", answer)
        // The third request, made by Volley, carries the same cookie.
        assertEquals("session=s1", server.takeRequest().getHeader("Cookie"))

        // The policy overrides for the web app, URL-encoded on the web app's URL, where they are read; fruitcake on .ft.com.
        component.cookiesHelper().setPoliciesOverrideCookie("""{"flag":"on"}""")
        // The JSON is URL-encoded: braces become %7B and %7D, quotes %22 and the colon %3A.
        assertEquals("%7B%22flag%22%3A%22on%22%7D", component.cookiesHelper().getCookies().first { it.name == "pe_overrides" }.value)
        val ftCookies = component.cookiesHelper().getCookies("https://ft.com/").associate { it.name to it.value }
        // The fruitcake cookie holds the current app endpoint. That is still Production's, because
        // customizeApiEndpoints kept the app host.
        assertEquals(FTEnvironment.Production.appEndpoint, ftCookies["fruitcake"])
    }

    @Test
    fun widgetAndTopicDatabasesThroughTheirDaos() = runBlocking(Dispatchers.IO) {
        // Builds a row with the given index and image URL, and with no image bytes yet.
        fun article(uuid: String, index: Long, imageUrl: String) = WidgetArticleEntity(uuid, index, "title $uuid", "body $uuid", imageUrl, null)
        val widget = component.widgetArticleDao()
        // The rows are given out of order; reads come back sorted by index, a then b.
        widget.replaceAll(listOf(article("b", 1, "b.jpg"), article("a", 0, "a.jpg"), article("c", 2, "c.jpg")))
        widget.updateImage("a", byteArrayOf(1))
        widget.updateImage("b", byteArrayOf(2))
        // Only c still lacks image bytes after a and b get theirs.
        assertEquals(listOf("c"), widget.getMissingImages().map { it.uuid })
        // A new structure keeps an image whose URL is unchanged, drops one whose URL changed, and the rows it no longer lists.
        widget.replaceAll(listOf(article("a", 0, "a.jpg"), article("b", 1, "b2.jpg")))
        val rows = widget.observeAll().first()
        assertEquals(listOf("a", "b"), rows.map { it.uuid })
        // The image of a survives because its URL stayed a.jpg.
        assertArrayEquals(byteArrayOf(1), rows[0].image)
        // The image of b is dropped because its URL changed to b2.jpg.
        assertNull(rows[1].image)

        val topics = component.subscribedTopicDao()
        // breaking_uk is inserted twice, but the list below holds it once.
        listOf("breaking_uk", "myFT_1", "breaking_uk").forEach { topics.insert(SubscribedTopicEntity(it)) }
        topics.delete(SubscribedTopicEntity("myFT_1"))
        assertEquals(listOf("breaking_uk"), topics.getAllTopics().map { it.topicName })
        // isSubscribed returns null while no row exists for that key.
        assertNull(topics.isSubscribed("user"))
        topics.insertOrUpdate(TopStorySubscriptionStatusEntity("user", true))
        // The second write replaces the first, so the status reads false.
        topics.insertOrUpdate(TopStorySubscriptionStatusEntity("user", false))
        assertEquals(false, topics.isSubscribed("user"))
    }
}
