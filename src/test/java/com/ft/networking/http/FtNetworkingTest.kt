/*
 * Checks the networking library's OkHttp client and Retrofit builder against a local
 * MockWebServer, wired with the same interceptors the data layer uses. The first queued response
 * answers the structure call, and the recorded request must carry the wrapper user agent. The
 * second response holds its body back for two seconds, so the image call, whose header asks for a
 * read timeout of 200 through FtTimeoutInterceptor, must fail with SocketTimeoutException. The
 * server hands out responses in the order they were queued, so the two calls must keep this order.
 */
package com.ft.networking.http

import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

@RunWith(RobolectricTestRunner::class)
class FtNetworkingTest {
    /**
     * Only image carries the READ_TIMEOUT header, so only that call is expected to get the shorter
     * timeout.
     */
    interface Service {
        @GET("structure")
        fun structure(): Call<ResponseBody>

        @Headers("READ_TIMEOUT:200")
        @GET("image")
        fun image(): Call<ResponseBody>
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server; tearDown shuts
     * it down.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun dataLayerClientSendsTheWrapperUserAgentAndAppliesPerRequestTimeouts() {
        val context = RuntimeEnvironment.getApplication()
        server.enqueue(MockResponse().setBody("ok"))
        // This body waits two seconds, longer than the timeout the image call asks for, so that
        // call cannot finish.
        server.enqueue(MockResponse().setBody("late").setBodyDelay(2, TimeUnit.SECONDS))
        // As the data layer's NetworkingModule builds them.
        val client = FtOkHttpClientBuilder()
            .addInterceptors(listOf(FtStaticUserAgentInterceptor(FtAndroidWrapperUserAgentProvider(context).userAgent()), FtTimeoutInterceptor()))
            .build()
        // FtRetrofitBuilder's build returns a builder that still needs the base URL, hence the
        // second build. validateEagerly checks every Service method inside create, so a bad
        // annotation fails here and not on first use.
        val service = FtRetrofitBuilder().client(client).validateEagerly(true).build()
            .baseUrl(server.url("/")).build().create(Service::class.java)

        assertEquals("ok", service.structure().execute().body()!!.string())
        // takeRequest returns the first recorded request, which is the structure call.
        val userAgent = server.takeRequest().getHeader("User-Agent")!!
        // The header is passed as the message, so a failure shows the actual user agent.
        assertTrue(userAgent, userAgent.startsWith("com.ft.news/") && userAgent.endsWith(" ft-app-android"))
        assertThrows(SocketTimeoutException::class.java) { service.image().execute() }

        // The legacy utility builds its strings from the context alone, with no request involved.
        val legacy = FtLegacyUserAgentUtility(context)
        assertTrue(legacy.getWebviewUserAgent().contains(" ft-app-android/"))
        assertTrue(legacy.getBackgroundUserAgent().let { it.startsWith("Background ft-app-android/") && it.endsWith(" sencha ") })
    }
}
