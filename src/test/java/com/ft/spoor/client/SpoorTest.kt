/*
 * A Robolectric test drives Spoor's public calls end to end. It initializes Spoor, points its HTTP
 * client at a local MockWebServer, sets the shared properties and waits until each one exists as a
 * JSON file in the app's files directory. It then tracks events and checks the uploaded paths,
 * headers and bodies. The server answers 500 once and then succeeds twice, so the first event must
 * stay in pending_events.json and be sent again ahead of the next tracked event. takeEvent and
 * await do all the blocking, each giving up after 10 s.
 */
package com.ft.spoor.client

import android.app.Application
import com.ft.spoor.client.data.api.SpoorHttpClient
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import com.ft.spoor.client.properties.SystemProperties
import com.ft.spoor.client.properties.UserIdentifier
import com.ft.spoor.client.properties.WebAppProperties
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.URLProtocol
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpoorTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Stopping Koin's global context keeps the graph that Spoor.initialize built from carrying
        // over into another test.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun trackQueuesOnDiskAndUploadsDecoratedEventsKeepingFailedOnes() {
        val context = RuntimeEnvironment.getApplication()
        val file = { name: String -> File(context.filesDir, name) }
        // MockWebServer serves these in order: the first upload gets a 500, and the retry and the
        // click each get a 200.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())

        Spoor.initialize(context, true)
        // The ingest host is fixed in the client profile: send the client that Spoor's Koin graph built to the local server.
        GlobalContext.get().get<SpoorHttpClient>().client.plugin(HttpSend).intercept { request ->
            request.url.protocol = URLProtocol.HTTP
            request.url.host = server.hostName
            request.url.port = server.port
            execute(request)
        }
        Spoor.setSystemProperties(SystemProperties("Android app", "release", true))
        Spoor.setFeatureFlags(mapOf("newHome" to true))
        Spoor.updateWebAppProperties { WebAppProperties("web-2", "web-spoor-id", null) }
        Spoor.identify(UserIdentifier("session", "secure-session"))
        Spoor.setContextProperty("region", "UK")
        // The setters are not assumed to have written their files on return; polling for all six
        // files keeps the tracked event from racing the writes.
        await { listOf("system_properties", "feature_flags", "web_app_properties", "user_identifier", "context_properties", "internal_properties").all { file("$it.json").exists() } }

        Spoor.track(ViewEvent("page", mapOf("count" to 3)))
        // This is the upload that got the 500, yet its body already carries every decorated
        // property.
        val failed = takeEvent()
        assertEquals("/ingest?type=page:view", failed.first.path)
        // After the failed upload, the event is still in the on-disk queue.
        assertTrue(file("pending_events.json").readText().contains("\"category\":\"page\""))
        assertTrue(failed.first.getHeader("User-Agent")!!.startsWith("com.ft.news/"))
        val body = failed.second
        val system = body.getValue("system").jsonObject
        assertEquals(listOf("kmp-spoor-client", "web-2", "true", "release"), listOf("source", "web_app_version", "is_live", "build_type").map { system.getValue(it).jsonPrimitive.content })
        val device = body.getValue("device").jsonObject
        assertEquals("web-spoor-id", device.getValue("spoor_id").jsonPrimitive.content)
        // The alternative spoor id in the body must be the one persisted in
        // internal_properties.json.
        assertTrue(file("internal_properties.json").readText().contains(device.getValue("alt_spoor_id").jsonPrimitive.content))
        assertEquals("secure-session", body.getValue("user").jsonObject.getValue("ft_session_s").jsonPrimitive.content)
        val eventContext = body.getValue("context").jsonObject
        // The count of 3 comes from the event's own properties and is merged into the context next
        // to the product, app mode and region.
        assertEquals(listOf("Android app", "main", "3", "UK"), listOf("product", "app_mode", "count", "region").map { eventContext.getValue(it).jsonPrimitive.content })
        assertEquals("true", eventContext.getValue("active_ammit_flags").jsonObject.getValue("newHome").jsonPrimitive.content)

        // The failed event stays queued and goes with the next change of the queue, after logout and a new page context.
        Spoor.reset()
        Spoor.setContextProperty("app_mode", "myft")
        Spoor.setRootId("root-1")
        // Reset must remove the user identifier file, while the new app mode and root id reach
        // their files before the next event is tracked.
        await { !file("user_identifier.json").exists() && file("context_properties.json").readText().contains("myft") && file("internal_properties.json").readText().contains("root-1") }
        Spoor.track(UIEvent("button", "click"))
        val retried = takeEvent()
        assertEquals("/ingest?type=page:view", retried.first.path)
        // The same context id shows that the queued event was resent as stored, not rebuilt with
        // the new context.
        assertEquals(body.getValue("context").jsonObject.getValue("id"), retried.second.getValue("context").jsonObject.getValue("id"))
        val clicked = takeEvent()
        assertEquals("/ingest?type=button:click", clicked.first.path)
        // After reset, the user block is sent as JSON null.
        assertEquals(JsonNull, clicked.second.getValue("user"))
        val clickContext = clicked.second.getValue("context").jsonObject
        assertEquals(listOf("myft", "root-1"), listOf("app_mode", "root_id").map { clickContext.getValue(it).jsonPrimitive.content })
        // Once both later uploads succeed, the queue file is left as an empty JSON array.
        await { file("pending_events.json").readText() == "[]" }
    }

    private fun takeEvent(): Pair<RecordedRequest, JsonObject> {
        // takeRequest returns null after 10 s without a request, so the !! fails the test there.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        return request to Json.parseToJsonElement(request.body.readUtf8()).jsonObject
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // check throws IllegalStateException with "timed out" once 10 s pass with the
            // condition still false.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
